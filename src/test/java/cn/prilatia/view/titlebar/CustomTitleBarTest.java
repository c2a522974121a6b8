/*
 * Builds CustomTitleBar from hand-made attribute sets and reads back its child views: visibility
 * and text taken from attributes, listeners reached through the left text and the next arrow,
 * setters that change the title, right text and left button, and text sizes turned from sp into
 * pixels once on a denser screen.
 */
package cn.prilatia.view.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.prilatia.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTitleBarTest {

    @Test
    public void buildsFromItsAttributesAndRoutesItsListenersAndSetters() {
        // Only these four attributes are set; the left image button is expected gone because
        // nothing here asks for it, while the right image button shows as the iv_next arrow.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftTextShown, "true")
                .addAttribute(R.attr.leftText, "Back")
                .addAttribute(R.attr.title, "Feedback")
                .addAttribute(R.attr.rightImageButtonShown, "true")
                .build();
        CustomTitleBar bar = new CustomTitleBar(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), attrs);
        TextView left = bar.findViewById(R.id.leftText);
        TextView right = bar.findViewById(R.id.rightText);

        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("Back", left.getText().toString());
        assertEquals("Feedback", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, bar.getLeftButton().getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_next).getVisibility());

        List<String> clicks = new ArrayList<>();
        // The left listener is expected on the left text and the right listener on the iv_next
        // arrow, each fired once in click order.
        bar.setLeftBtnListener(v -> clicks.add("left"));
        bar.setRightBtnListener(v -> clicks.add("right"));
        left.performClick();
        bar.findViewById(R.id.iv_next).performClick();
        assertEquals(List.of("left", "right"), clicks);

        // The setters change the bar after construction; both the right text and the left image
        // button are then expected visible.
        bar.setTitle("Terms");
        bar.setRightText("Done");
        bar.setRightTextShown(true);
        bar.setLeftImageButtonShown(true);
        assertEquals("Terms", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        assertTrue(right.getVisibility() == View.VISIBLE && "Done".equals(right.getText().toString()));
        assertEquals(View.VISIBLE, bar.getLeftButton().getVisibility());
    }

    /**
     * xhdpi has a density of 2, so the 20sp title is expected at 40 px; the left text, given no
     * size here, is expected at 28 px, a size of 14 scaled by 2 once, where a second scaling would
     * give 56.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizesAreScaledOnceByTheScreenDensity() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftTextShown, "true")
                .addAttribute(R.attr.titleTextSize, "20sp")
                .build();
        CustomTitleBar bar = new CustomTitleBar(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), attrs);

        assertEquals(40f, ((TextView) bar.findViewById(R.id.title)).getTextSize(), 0.01f);
        assertEquals(28f, ((TextView) bar.findViewById(R.id.leftText)).getTextSize(), 0.01f);
    }
}
