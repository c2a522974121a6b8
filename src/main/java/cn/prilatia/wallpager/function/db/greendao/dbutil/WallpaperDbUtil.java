/*
 * Wraps the wallpaper and favourite DAOs behind simple insert and query calls. The single instance
 * is built lazily on the first getInstance call and takes both DAOs from GreenDaoDbManager's
 * session, so GreenDaoDbManager.init must have run by then. Each query returns every row that
 * matches one column.
 */
package cn.prilatia.wallpager.function.db.greendao.dbutil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.prilatia.base.util.datas.ListUtils;
import cn.prilatia.wallpager.function.db.greendao.FavouriteWallpaperBeanDao;
import cn.prilatia.wallpager.function.db.greendao.WallpaperBeanDao;
import cn.prilatia.wallpager.network.v4.beans.FavouriteWallpaperBean;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;

import java.util.List;

public class WallpaperDbUtil {

    private WallpaperBeanDao mWallpaperBeanDao;
    private FavouriteWallpaperBeanDao mFavouriteWallpaperBeanDao;

    protected static class SingletonHolder {
        static WallpaperDbUtil instance = new WallpaperDbUtil();
    }

    public static WallpaperDbUtil getInstance() {
        return SingletonHolder.instance;
    }

    private WallpaperDbUtil() {
        mWallpaperBeanDao = GreenDaoDbManager.getInstance().getDaoSession().getWallpaperBeanDao();
        mFavouriteWallpaperBeanDao = GreenDaoDbManager.getInstance().getDaoSession().getFavouriteWallpaperBeanDao();
    }

    /**
     * Adds the bean, or overwrites the row that has the same key.
     */
    public void insertOrReplace(WallpaperBean item) {
        mWallpaperBeanDao.insertOrReplace(item);
    }

    public void update(WallpaperBean item) {
        mWallpaperBeanDao.update(item);
    }

    /**
     * Writes the whole list in one transaction, replacing rows whose keys already exist.
     */
    public void insertOrReplaceList(@NonNull List<WallpaperBean> list) {
        mWallpaperBeanDao.insertOrReplaceInTx(list);
    }

    @Nullable
    public List<WallpaperBean> findWallpaperByType(@NonNull String type) {
        return mWallpaperBeanDao.queryBuilder()
                .where(WallpaperBeanDao.Properties.Type.eq(type))
                .list();
    }

    @Nullable
    public List<WallpaperBean> findNewestList() {
        // A row counts as newest only when its Newest column equals 1.
        return mWallpaperBeanDao.queryBuilder()
                .where(WallpaperBeanDao.Properties.Newest.eq(1))
                .list();
    }

    @Nullable
    public List<WallpaperBean> findWallpaperById(long id) {
        // Returns a list, not one bean, so an id with no row gives an empty list.
        return mWallpaperBeanDao.queryBuilder()
                .where(WallpaperBeanDao.Properties.Id.eq(id))
                .list();
    }

    @Nullable
    public List<WallpaperBean> loadAll() {
        return mWallpaperBeanDao.loadAll();
    }

    //=====================收藏=======================
    public void insertOrReplace(FavouriteWallpaperBean item) {
        mFavouriteWallpaperBeanDao.insertOrReplace(item);
    }

    /**
     * Returns the favourite value of the first favourite row with this id. When no such row exists
     * it returns 0, so a wallpaper that was never saved as a favourite reads as 0.
     */
    public int getFavourite(long id) {
        List<FavouriteWallpaperBean> result = mFavouriteWallpaperBeanDao.queryBuilder()
                .where(FavouriteWallpaperBeanDao.Properties.Id.eq(id))
                .list();
        if (ListUtils.isEmpty(result)) {
            return 0;
        } else {
            return result.get(0).getFavourite();
        }
    }
}
