/*
 * Checks BottomMenuLayout's rule of one panel at a time, on a view created in a running
 * MainActivity. Showing the same index twice adds no second child, and showing another index
 * replaces the current panel. Hiding an index that is not shown changes nothing, and showing 0
 * removes whatever is shown.
 */
package cn.prilatia.wallpager.module.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.prilatia.wallpager.AppTestSupport;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BottomMenuLayoutTest extends AppTestSupport {

    @Test
    public void onePanelShowsAtATimeAndOnlyItsOwnHideOrZeroRemovesIt() {
        BottomMenuLayout panels = new BottomMenuLayout(Robolectric.buildActivity(MainActivity.class).setup().get());

        panels.showBottomView(1);
        panels.showBottomView(1);
        assertTrue(panels.isShow(1));
        assertEquals(1, panels.getChildCount());
        panels.showBottomView(2);
        assertTrue(panels.isShow(2));
        assertEquals(1, panels.getChildCount());
        assertNotNull(panels.findViewById(R.id.bmv_other_share));

        panels.hideBottomView(1);
        assertTrue(panels.isShow(2));
        panels.hideBottomView(2);
        assertFalse(panels.isShow(2));
        assertEquals(0, panels.getChildCount());

        panels.showBottomView(3);
        // Index 0 acts as hide-all: panel 3 goes and no child is left.
        panels.showBottomView(0);
        assertFalse(panels.isShow(3));
        assertEquals(0, panels.getChildCount());
    }
}
