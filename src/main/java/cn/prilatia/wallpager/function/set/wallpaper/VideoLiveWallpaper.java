package cn.prilatia.wallpager.function.set.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * The live wallpaper that SystemWallpaperUtil offers. It is given no video, so its engine draws
 * nothing of its own.
 */
public class VideoLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
