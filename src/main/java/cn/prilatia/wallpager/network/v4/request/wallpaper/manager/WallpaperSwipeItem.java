/*
 * Mutable per-type state that WallpaperReqManager reads and writes directly: swipe counters, the
 * page being requested, and whether more data exists.
 */
package cn.prilatia.wallpager.network.v4.request.wallpaper.manager;

public class WallpaperSwipeItem {
    public int curDistanceNum;//最新一次下滑距离
    public int absLastReqDistanceNum;//上一次请求更新的距离

    /**
     * Starts at 1 with HAS_NEXT, so a new type may request further pages.
     */
    public int curReqPage = 1;
    public int curReqHasNext = EnHasNext.HAS_NEXT;


    /**
     * WallpaperReqManager always passes 0, 0.
     */
    public WallpaperSwipeItem(int num,int distance){
        curDistanceNum = num;
        absLastReqDistanceNum = distance;
    }

    public String toString(){
        return "WallpaperSwipeItem curDistanceNum:"+curDistanceNum+" absLastReqDistanceNum:"+ absLastReqDistanceNum+" curReqPage:"+curReqPage+" curReqHasNext:"+curReqHasNext;
    }
}
