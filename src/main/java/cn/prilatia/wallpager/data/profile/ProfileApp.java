/*
 * Holds app settings in a private preferences file, plus a snapshot of the screen size. The
 * instance is built once and shared.
 */
package cn.prilatia.wallpager.data.profile;

import android.content.Context;
import android.content.SharedPreferences;

import cn.prilatia.base.BaseApplication;
import cn.prilatia.wallpager.function.screen.AppScreenMamager;

/**
 * App settings kept in SharedPreferences. The screen size is AppScreenMamager's.
 */
public class ProfileApp {

    /**
     * Name of the preferences file.
     */
    private static final String PROFILE = "ProfileApp";
    private static final String KEY_CACHE_WALLPAPER_PATH = "cache_wallpaper_path";

    /**
     * Copied once at construction. Later changes in AppScreenMamager are not picked up.
     */
    public int screenWidth;
    public int screenHeight;

    private final SharedPreferences mSp;

    /**
     * Must first run after the application's onCreate, because BaseApplication.getInstance() is
     * needed to open the preferences.
     */
    private ProfileApp() {
        mSp = BaseApplication.getInstance().getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
        screenWidth = AppScreenMamager.getInstance().screenWidth;
        screenHeight = AppScreenMamager.getInstance().screenHeight;
    }

    private static class SingletonHolder {
        static ProfileApp instance = new ProfileApp();
    }

    public static ProfileApp getInstance() {
        return SingletonHolder.instance;
    }

    public String getCacheWallpaperPath() {
        // Returns the empty string when no path has been stored yet.
        return mSp.getString(KEY_CACHE_WALLPAPER_PATH, "");
    }

    public void setCacheWallpaperPath(String path) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        mSp.edit().putString(KEY_CACHE_WALLPAPER_PATH, path).apply();
    }
}
