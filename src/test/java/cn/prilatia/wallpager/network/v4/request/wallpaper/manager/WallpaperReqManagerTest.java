/*
 * Checks when WallpaperReqManager asks for the next page of the current type. The first selected
 * page starts a count, and ten page moves in either direction trigger the first request. Each
 * later request needs twenty more moves while the type still has more. A change of type starts a
 * fresh count, and the first request for "newest" asks for page 1.
 */
package cn.prilatia.wallpager.network.v4.request.wallpaper.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.prilatia.wallpager.AppTestSupport;

import org.junit.Test;

public class WallpaperReqManagerTest extends AppTestSupport {

    @Test
    public void nextPageIsAskedAtTenPagesThenEveryTwentyWhileTheServerHasMore() {
        WallpaperReqManager manager = WallpaperReqManager.getInstance();
        manager.onPageSelected(100); // the first selection starts the count of the current type

        // Pages 101 to 109 are nine moves, one short of the ten that page 110 reaches.
        for (int page = 101; page < 110; page++) {
            manager.onPageSelected(page);
            assertFalse(manager.isNeedRequestNextPage());
        }
        manager.onPageSelected(110);
        assertTrue(manager.isNeedRequestNextPage());
        assertEquals(1, manager.getCurReqPage("newest"));

        // Recording page 2 with HAS_NEXT and marking the request distance restarts the count at
        // 110, so the next trigger comes twenty moves later, at 130.
        manager.setCurReqPage("newest", 2, EnHasNext.HAS_NEXT);
        manager.setLastReqDistanceNum("newest");
        for (int page = 111; page < 130; page++) {
            manager.onPageSelected(page);
            assertFalse(manager.isNeedRequestNextPage());
        }
        manager.onPageSelected(130);
        assertTrue(manager.isNeedRequestNextPage());

        // With NONE recorded, no request is asked for even twenty moves later, at 150.
        manager.setCurReqPage("newest", 3, EnHasNext.NONE);
        manager.setLastReqDistanceNum("newest");
        for (int page = 131; page <= 150; page++) {
            manager.onPageSelected(page);
            assertFalse(manager.isNeedRequestNextPage());
        }
    }

    @Test
    public void swipingBackCountsTooAndATypeChangeCountsItsOwnPages() {
        WallpaperReqManager manager = WallpaperReqManager.getInstance();
        manager.onPageSelected(100);
        // Ten moves backwards, from 100 down to 90, trigger a request just as ten forward moves
        // do.
        for (int page = 99; page >= 90; page--) {
            manager.onPageSelected(page);
        }
        assertTrue(manager.isNeedRequestNextPage());

        // After the switch to "animal", page 1 starts the new count, so page 10 is nine moves on;
        // page 10 does not trigger a request.
        manager.onWallpaperTypeChange("animal");
        assertEquals("animal", manager.getCurWallType());
        for (int page = 1; page < 10; page++) {
            manager.onPageSelected(page);
            assertFalse(manager.isNeedRequestNextPage());
        }
        manager.onPageSelected(10);
        assertTrue(manager.isNeedRequestNextPage());
    }
}
