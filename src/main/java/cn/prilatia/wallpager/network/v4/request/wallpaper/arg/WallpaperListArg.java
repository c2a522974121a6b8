package cn.prilatia.wallpager.network.v4.request.wallpaper.arg;

/**
 * One page of one category, of the same length as the start request's.
 */
public class WallpaperListArg {
    /**
     * Items per page.
     */
    private static final int PER_PAGE = 20;

    private final String name;
    private final int curPage;

    /**
     * The page number is stored as given, with no range check.
     */
    public WallpaperListArg(String name, int page) {
        this.name = name;
        this.curPage = page;
    }

    public String getName() {
        return name;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getPerPage() {
        return PER_PAGE;
    }

    @Override
    public String toString() {
        // Text for logs. It includes the fixed page size.
        return "WallpaperListArg name:" + name + " curPage:" + curPage + " perPage:" + PER_PAGE;
    }
}
