/*
 * Checks which wallpaper screen SetWallpaper opens for each faked device manufacturer, by reading
 * the intent the activity started and the content URI it carries for a file saved on external
 * storage.
 */
package cn.prilatia.wallpager.function.set.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import cn.prilatia.wallpager.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;

public class SetWallpaperTest extends AppTestSupport {

    private static Intent setOn(String manufacturer) throws Exception {
        // The manufacturer is faked before the activity is built and SetWallpaper is called, so
        // the call sees the faked value.
        ShadowBuild.setManufacturer(manufacturer);
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File saved = new File(Environment.getExternalStorageDirectory(), "1.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(1);
        }
        // The file is written first so it exists when SetWallpaper turns its path into a content
        // URI; the only result examined is the activity the call starts.
        SetWallpaper.setWallpaper(activity, saved.getPath(), "cn.prilatia.wallpager.provider", null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void huaweiAndMiuiOpenTheirOwnWallpaperScreenWithTheSharedFile() throws Exception {
        Intent huawei = setOn("HUAWEI");
        assertEquals("com.android.gallery3d.app.Wallpaper", huawei.getComponent().getClassName());
        assertEquals("content", huawei.getData().getScheme());
        // The read-URI grant flag lets the receiving screen open the content URI.
        assertTrue((huawei.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Intent miui = setOn("Xiaomi");
        assertEquals("miui.intent.action.START_WALLPAPER_DETAIL", miui.getAction());
        assertEquals("com.android.thememanager.activity.WallpaperDetailActivity", miui.getComponent().getClassName());
        // The authority passed to setWallpaper comes back as the authority of the shared URI.
        assertEquals("cn.prilatia.wallpager.provider", miui.getData().getAuthority());
    }
}
