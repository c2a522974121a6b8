package cn.prilatia.wallpager.network.v4.beans;

import java.util.List;

/**
 * An answer that carries two lists of wallpapers.
 */
public class AllWallpaperResp extends DefaultHttpV4Bean {
    /**
     * Each list is null until set.
     */
    private List<WallpaperBean> wallpaper;
    private List<WallpaperBean> newest;

    public List<WallpaperBean> getWallpaper() {
        return wallpaper;
    }

    public List<WallpaperBean> getNewest() {
        return newest;
    }
}
