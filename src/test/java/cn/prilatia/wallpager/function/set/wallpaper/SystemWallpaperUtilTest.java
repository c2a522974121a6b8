/*
 * Covers both ways SystemWallpaperUtil sets a wallpaper: starting the live wallpaper chooser with
 * this app's VideoLiveWallpaper named in it, and downloading an image from the stub server into
 * the system bitmap that the WallpaperManager shadow records.
 */
package cn.prilatia.wallpager.function.set.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import cn.prilatia.wallpager.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SystemWallpaperUtilTest extends AppTestSupport {

    @Test
    public void opensTheLiveWallpaperChooserForVideoLiveWallpaper() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        SystemWallpaperUtil.setSystemWallpaper(activity);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser is preselected through the live wallpaper component extra, built from the
        // activity's own package.
        assertEquals(new ComponentName(activity, VideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setsAStaticWallpaperFromAUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);

        // The bitmap is polled for rather than read at once, since the image must first be fetched
        // from the stub server before it can be set.
        SystemWallpaperUtil.setSystemStaticWallpaper(activity, "http://wallpaper.example/img/5.png");

        assertTrue(waitUntil(() -> shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
    }
}
