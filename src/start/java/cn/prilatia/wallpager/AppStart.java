package cn.prilatia.wallpager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.prilatia.wallpager.module.main.adapter.LoopViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app the way a phone does, with Robolectric as its host: the server stand-in on
 * 127.0.0.1 (the app reaches it through the proxy setting in the pom), then the launcher activity
 * that the manifest names, then, doing the host's part, each activity that a started intent names,
 * until MainActivity shows its pager. A screenshot of each screen goes to target/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("AppStart: showing " + activity.getClass().getSimpleName());
            intent = null;
            // up to 10 s for the screen to do its work and start the next one
            for (int wait = 0; wait < 100 && intent == null; wait++) {
                run(100);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            screenshot(activity);
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        System.out.println("AppStart: " + activity.getClass().getSimpleName() + " is showing"
                + (pager == null ? "" : ", its pager holds "
                + ((LoopViewPagerAdapter) pager.getAdapter()).getTrueCount() + " wallpapers"));
    }

    /** Lets the app's threads work for a while and the main looper's clock move on as much. */
    private static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
