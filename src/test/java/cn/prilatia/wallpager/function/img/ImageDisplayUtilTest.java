/*
 * Runs each ImageDisplayUtil entry point and GlideDisplayUtil against the stub server and a local
 * file, then waits until Glide has put a decoded bitmap, or the expected resource drawable, into a
 * laid-out image view.
 */
package cn.prilatia.wallpager.function.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.prilatia.wallpager.AppTestSupport;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.function.img.glide.GlideDisplayUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class ImageDisplayUtilTest extends AppTestSupport {

    /** Image views laid out at 100 x 100 px in a showing activity, so that Glide can size its loads. */
    private static ImageView[] imageViews(Activity activity, int count) {
        LinearLayout layout = new LinearLayout(activity);
        ImageView[] views = new ImageView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new ImageView(activity);
            layout.addView(views[i], new LinearLayout.LayoutParams(100, 100));
        }
        // Making the layout the content view attaches the views to the showing window, so they are
        // measured at their fixed size.
        activity.setContentView(layout);
        return views;
    }

    private static boolean showsBitmap(ImageView view) {
        // A resource id of -1 means the drawable was not made from a resource, so a placeholder or
        // error drawable does not count as a loaded image.
        return view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }

    @Test
    public void displaysANetworkARoundALocalAndAVideoThumbnailImage() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView[] views = imageViews(activity, 4);
        // The local file is written before any call, so it exists and has content when its load
        // starts.
        File local = new File(activity.getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }

        ImageDisplayUtil.displayImage(activity, "http://wallpaper.example/img/7.png", views[0]);
        ImageDisplayUtil.displayRoundImage(activity, "http://wallpaper.example/img/8.png", views[1]);
        ImageDisplayUtil.displayLocalImage(activity, local, views[2]);
        ImageDisplayUtil.displayVideoThunbnailImage(activity, views[3], "http://wallpaper.example/img/9.png",
                R.drawable.ic_img_error);

        // The four loads run together; each view is then waited on for up to the 15 s that
        // waitUntil allows.
        for (ImageView view : views) {
            assertTrue(waitUntil(() -> showsBitmap(view)));
        }
    }

    @Test
    public void glideDisplayShowsThePlaceholderThenTheErrorImageWhenTheLoadFails() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView view = imageViews(activity, 1)[0];

        GlideDisplayUtil.displayImage(activity, "http://wallpaper.example/img/999.png", view,
                R.drawable.ic_img_error, R.drawable.ic_img_place_holder);
        // The placeholder is checked straight after the call, before the looper runs, so it has to
        // be set at once; the failing address then swaps it for the error drawable.
        assertEquals(R.drawable.ic_img_place_holder, shadowOf(view.getDrawable()).getCreatedFromResId());

        assertTrue(waitUntil(() -> view.getDrawable() != null
                && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.ic_img_error));
    }
}
