/*
 * Tracks, for each wallpaper type, how far the user has swiped and which page is being requested,
 * so the caller can decide when to load the next page. A singleton holds a map from type string to
 * WallpaperSwipeItem, plus the current type and the last selected page index.
 * onWallpaperTypeChange switches the current type and resets its counters. onPageSelected moves
 * its swipe count up or down, and isNeedRequestNextPage checks that count against thresholds.
 * After a request, the caller records the page with setCurReqPage or increaseReqPage, and the
 * swipe mark with setLastReqDistanceNum.
 */
package cn.prilatia.wallpager.network.v4.request.wallpaper.manager;

import cn.prilatia.base.util.LOG;

import java.util.LinkedHashMap;

public class WallpaperReqManager {
        private final static String TAG = "WallpaperReqManager";
    /**
     * Insertion-ordered map keyed by wallpaper type; whichever method first sees a type creates
     * its entry with zeroed counters.
     */
    private LinkedHashMap<String, WallpaperSwipeItem> mWallpaperSwipeList = new LinkedHashMap<>();

    private WallpaperReqManager() {

    }

    /**
     * Returns the type last set through onWallpaperTypeChange, or "newest" before any change.
     */
    public String getCurWallType() {
        return mPreWallType;
    }

    /**
     * 当前请求的页数
     *
     * @param page
     */
    public void setCurReqPage(String wallpaperType, int page, int hasNext) {
        LOG.w(TAG, "setCurReqPage type=" + wallpaperType + " curReqPage:" + page + " curReqHasNext:" + hasNext);
        // A missing entry is created here so a page can be recorded before any swipe, with both
        // distance counters at zero.
        WallpaperSwipeItem item = mWallpaperSwipeList.get(wallpaperType);
        if (null == item) {
            item = new WallpaperSwipeItem(0, 0);
            item.curReqPage = page;
            item.curReqHasNext = hasNext;
        } else {
            item.curReqPage = page;
            item.curReqHasNext = hasNext;
        }

        mWallpaperSwipeList.put(wallpaperType, item);
    }

    /**
     * 当前更新请求距离
     */
    public void setLastReqDistanceNum(String wallpaperType) {
        WallpaperSwipeItem item = mWallpaperSwipeList.get(wallpaperType);
        // A missing entry is created at zero without recording a mark; otherwise the current swipe
        // count becomes the baseline that isNeedRequestNextPage measures from.
        if (null == item) {
            item = new WallpaperSwipeItem(0, 0);
            mWallpaperSwipeList.put(wallpaperType, item);
        } else {
            item.absLastReqDistanceNum = item.curDistanceNum;
            mWallpaperSwipeList.put(wallpaperType, item);
        }
    }

    /**
     * @return 正在请求的页数
     */
    public int getCurReqPage(String wallpaperType) {
        WallpaperSwipeItem item = mWallpaperSwipeList.get(wallpaperType);
        if (null == item) {
            // The default of 1 matches WallpaperSwipeItem's initial curReqPage, so an unseen type
            // reads as page 1.
            return 1;
        } else {
            return item.curReqPage;
        }
    }

    /**
     * 某个壁纸类型下的请求+1
     */
    public void increaseReqPage(String wallpaperType, int curReqHasNext) {
        // For an unseen type this stores page 2: getCurReqPage returns 1, and 1 + 1 = 2.
        setCurReqPage(wallpaperType, getCurReqPage(wallpaperType) + 1, curReqHasNext);
    }

    /**
     * 清空当前壁纸类型下滑动次数
     */
    private void clearCurSwipeCount(String wallpaperType) {
        WallpaperSwipeItem item = mWallpaperSwipeList.get(wallpaperType);
        if(null == item){
            item = new WallpaperSwipeItem(0, 0);
            mWallpaperSwipeList.put(wallpaperType, item);
        }else{
            item.curDistanceNum = 0;
            item.absLastReqDistanceNum = 0;
            mWallpaperSwipeList.put(wallpaperType, item);
        }
    }

    protected static class SingletonHolder {
        static WallpaperReqManager instance = new WallpaperReqManager();
    }

    public static WallpaperReqManager getInstance() {
        return SingletonHolder.instance;
    }

    private String mPreWallType = "newest";
    private int mPrePageSelected = 0;

    public void onPageSelected(int curPageSelected) {
        // An index equal to the previous one falls into the else branch and decrements the count.
        // The swipe is counted against mPreWallType, so onWallpaperTypeChange must run before
        // pages of a new type are selected.
        if (curPageSelected > mPrePageSelected) {
            increateCurSwipeCount(mPreWallType);
        } else {
            decreateCurSwipeCount(mPreWallType);
        }
        mPrePageSelected = curPageSelected;
    }

    public void onWallpaperTypeChange(String curWallpaperType) {
        // Passing the same type does nothing. A new type resets the previous index to 0 and zeroes
        // that type's counters, so returning to a type restarts its swipe tracking but keeps its
        // page and hasNext values.
        if (!mPreWallType.equals(curWallpaperType)) {
            mPreWallType = curWallpaperType;
            mPrePageSelected = 0;

            clearCurSwipeCount(curWallpaperType);
        }

    }

    private void increateCurSwipeCount(String wallpaperType) {
        WallpaperSwipeItem item = mWallpaperSwipeList.get(wallpaperType);
        // When no entry exists, this swipe only creates a zeroed entry and is not counted; the
        // decrement below behaves the same way.
        if(null == item){
            item = new WallpaperSwipeItem(0, 0);
            mWallpaperSwipeList.put(wallpaperType, item);
        }else{
            item.curDistanceNum++;
            mWallpaperSwipeList.put(wallpaperType, item);
        }
    }

    private void decreateCurSwipeCount(String wallpaperType) {
        WallpaperSwipeItem item = mWallpaperSwipeList.get(wallpaperType);
        if(null == item){
            item = new WallpaperSwipeItem(0, 0);
            mWallpaperSwipeList.put(wallpaperType, item);
        }else{
            item.curDistanceNum--;
            mWallpaperSwipeList.put(wallpaperType, item);
        }
    }

    /**
     * 是否需要请求下一页数据
     *
     * @return true: 请求下一页数据
     */
    public boolean isNeedRequestNextPage() {
        WallpaperSwipeItem item = mWallpaperSwipeList.get(mPreWallType);
        if (null == item) {
            return false;
        }
        LOG.w(TAG,"isNeedRequestNextPage mPreWallType "+mPreWallType+ item.toString());
        int need = 0;
        // The first request needs 10 swipes from zero; once a nonzero baseline is recorded, each
        // further request needs 20 more.
        if (Math.abs(item.absLastReqDistanceNum) == 0) {
            need = 10;
        } else {
            need = 20;
        }
        // Only an exact difference triggers a request. With baseline 0, a count of 10 gives 10 - 0
        // = 10 and returns true. With baseline 10, counts 11 to 29 return false and 30 gives 30 -
        // 10 = 20. Absolute values mean a negative count from backward swipes is compared by its
        // size.
        if (Math.abs(item.curDistanceNum) - Math.abs(item.absLastReqDistanceNum) == need) {
            // NONE blocks any further request.
            return item.curReqHasNext == EnHasNext.HAS_NEXT;
        } else {
            return false;
        }
    }



}
