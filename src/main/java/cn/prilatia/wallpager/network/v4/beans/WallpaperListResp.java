package cn.prilatia.wallpager.network.v4.beans;

import java.util.List;

/**
 * One page of wallpapers, with an int flag.
 */
public class WallpaperListResp extends DefaultHttpV4Bean {
    private List<WallpaperBean> wallpaper;
    /** EnHasNext */
    private int has_more;

    public List<WallpaperBean> getWallpaper() {
        return wallpaper;
    }

    /**
     * The getter keeps the field's name, has_more.
     */
    public int getHas_more() {
        return has_more;
    }
}
