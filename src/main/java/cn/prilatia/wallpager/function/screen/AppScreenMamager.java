/*
 * Reads the screen's pixel size once and keeps it.
 */
package cn.prilatia.wallpager.function.screen;

import android.util.DisplayMetrics;

import cn.prilatia.base.BaseApplication;

/**
 * The screen size in pixels, read once from the display metrics.
 */
public class AppScreenMamager {

    /**
     * Fixed after construction. A later rotation or display change is not reflected.
     */
    public int screenWidth;
    public int screenHeight;

    private AppScreenMamager() {
        // Requires the application's onCreate to have run, because BaseApplication.getInstance()
        // is null before then.
        DisplayMetrics metrics = BaseApplication.getInstance().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private static class SingletonHolder {
        /**
         * Built lazily on the first getInstance call.
         */
        static AppScreenMamager instance = new AppScreenMamager();
    }

    public static AppScreenMamager getInstance() {
        return SingletonHolder.instance;
    }
}
