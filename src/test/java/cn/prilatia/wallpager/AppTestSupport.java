package cn.prilatia.wallpager;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import androidx.core.content.FileProvider;

import cn.prilatia.base.function.permission.PermissionOperateManager;
import cn.prilatia.wallpager.data.profile.ProfileApp;
import cn.prilatia.wallpager.function.db.greendao.dbutil.GreenDaoDbManager;
import cn.prilatia.wallpager.function.db.greendao.dbutil.WallpaperDbUtil;
import cn.prilatia.wallpager.network.v4.head.V4PublicBeanManager;
import cn.prilatia.wallpager.network.v4.request.wallpaper.LatestWallpaperRequestV4;
import cn.prilatia.wallpager.network.v4.request.wallpaper.manager.WallpaperReqManager;
import cn.prilatia.wallpager.util.ClickUtil;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Each test runs the app as a fresh process on a phone with its storage mounted would: Robolectric
 * keeps one class loader for all tests, so the singletons and caches that outlive a test's
 * application are made anew, and what the test opened is closed. The server stand-in answers
 * through the proxy setting in the pom.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void startApp() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        renewSingletons();
        for (String lastClick : new String[]{"lastClickTime", "mainLastClickTime"}) {
            Field clock = ClickUtil.class.getDeclaredField(lastClick);
            clock.setAccessible(true);
            clock.setLong(null, 0);
        }
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
    }

    /** Makes the app's singletons anew, as a new process would, on the current application. */
    public static void renewSingletons() throws Exception {
        for (Class<?> singleton : new Class<?>[]{WallpaperDbUtil.class, WallpaperReqManager.class,
                PermissionOperateManager.class, ProfileApp.class, V4PublicBeanManager.class}) {
            Field instance = Class.forName(singleton.getName() + "$SingletonHolder").getDeclaredField("instance");
            Constructor<?> constructor = singleton.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance.setAccessible(true);
            instance.set(null, constructor.newInstance());
        }
    }

    @After
    public void closeApp() {
        Glide.tearDown();
        GreenDaoDbManager.getInstance().getDaoSession().getDatabase().close();
    }

    /** Runs the main looper, giving the app's threads real time, until the condition holds or 15 s pass. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Fills the database from the stand-in the way the splash screen does. */
    public static void syncWallpapers() throws InterruptedException {
        new LatestWallpaperRequestV4(null).requestAllWallpaper();
        waitUntil(() -> !WallpaperDbUtil.getInstance().loadAll().isEmpty());
    }
}
