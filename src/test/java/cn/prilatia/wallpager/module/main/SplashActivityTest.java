/*
 * Drives SplashActivity under Robolectric while StubServer answers its requests, and checks three
 * paths. A sync stores wallpapers, flags the newest and opens MainActivity two seconds after the
 * answer. An unreachable server still opens MainActivity at five seconds with nothing stored.
 * Leaving early opens nothing later. The main looper is advanced by hand with idleFor, so the
 * delays are checked without real waiting, while the stored rows are awaited by polling with
 * waitUntil.
 */
package cn.prilatia.wallpager.module.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.prilatia.wallpager.AppTestSupport;
import cn.prilatia.wallpager.function.db.greendao.dbutil.WallpaperDbUtil;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

public class SplashActivityTest extends AppTestSupport {

    @Test
    public void syncStoresTheWallpapersFlagsTheNewestAndOpensMainTwoSecondsAfterTheAnswer() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The sync finishes asynchronously, so the test polls until rows appear before it counts
        // them.
        assertTrue(waitUntil(() -> !WallpaperDbUtil.getInstance().loadAll().isEmpty()));
        // per_page 20 of each type (newest has 26, the others 6); the 20 most recent flagged newest
        assertEquals(20 + 4 * 6, WallpaperDbUtil.getInstance().loadAll().size());
        Set<Long> newest = new TreeSet<>();
        for (WallpaperBean bean : WallpaperDbUtil.getInstance().findNewestList()) {
            newest.add(bean.getId());
        }
        // StubServer sorts its wallpapers by descending id and sends the first per_page as its
        // newest list, so the flagged set must be the 20 highest ids, which the test takes to be
        // 31 to 50.
        Set<Long> mostRecent = new TreeSet<>();
        for (long id = 31; id <= 50; id++) {
            mostRecent.add(id);
        }
        assertEquals(mostRecent, newest);

        // Nothing has started yet even though the data is stored: the delayed switch waits on the
        // main looper, which runs only as far as idleFor moves it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerStillOpensMainAfterFiveSeconds() throws Exception {
        // Stopping StubServer leaves the app's servers unreachable; the finally block restarts it
        // so that later tests get answers again.
        StubServer.stop();
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

            // Idling 4900 ms and then 100 ms brackets the five-second fallback: nothing is started
            // just before it, and MainActivity is started exactly at it.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(WallpaperDbUtil.getInstance().loadAll().isEmpty());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void leavingBeforeTheExitOpensNothingLater() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        // The sync still completes after the activity is destroyed, and five idle seconds pass
        // both the two-second and five-second exits, so neither delayed start may survive
        // destruction.
        assertTrue(waitUntil(() -> !WallpaperDbUtil.getInstance().loadAll().isEmpty()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
