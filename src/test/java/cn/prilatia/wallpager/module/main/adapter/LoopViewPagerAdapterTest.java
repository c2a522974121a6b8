/*
 * Checks LoopViewPagerAdapter's virtual positions. The count is the list size times a repeat
 * factor times two, and the factor falls as the list grows: 20 for 30 items, 10 for 150 and 3 for
 * 1000. A virtual position picks its wallpaper from the list, and centring the pager shows the
 * first wallpaper.
 */
package cn.prilatia.wallpager.module.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.viewpager.widget.ViewPager;

import cn.prilatia.wallpager.AppTestSupport;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerAdapterTest extends AppTestSupport {

    /**
     * Each id equals its list index, so the expected id for a position is the index it maps to.
     */
    private static List<WallpaperBean> wallpapers(int count) {
        List<WallpaperBean> list = new ArrayList<>();
        for (int id = 0; id < count; id++) {
            list.add(new WallpaperBean(id, "animal", "http://wallpaper.example/img/" + id + ".png", false));
        }
        return list;
    }

    @Test
    public void virtualPositionsMapOntoTheListWhoseCentreShowsItsFirstWallpaper() {
        LoopViewPagerAdapter adapter = new LoopViewPagerAdapter(RuntimeEnvironment.getApplication());
        assertNull(adapter.getCurWallpaperBean());

        adapter.updateList(wallpapers(30));
        assertEquals(30 * 20 * 2, adapter.getCount());
        // With 30 items, position 605 is 20 full rounds (600) plus 5, so the bean with id 5 is
        // expected.
        adapter.setCurPosition(605);
        assertEquals(5, adapter.getCurWallpaperBean().getId());
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(adapter);
        // The count is 1200, and its centre, 600, is a multiple of 30, so the pager lands on the
        // first wallpaper.
        adapter.setCenterItem(pager);
        assertEquals(600, pager.getCurrentItem());

        adapter.addList(wallpapers(120));
        assertEquals(150, adapter.getTrueCount());
        assertEquals(150 * 10 * 2, adapter.getCount());
        adapter.updateList(wallpapers(1000));
        assertEquals(1000 * 3 * 2, adapter.getCount());
        // A null list empties the real list, but the count keeps its last value of 6000.
        adapter.updateList(null);
        assertEquals(0, adapter.getTrueCount());
        assertEquals(1000 * 3 * 2, adapter.getCount());
    }
}
