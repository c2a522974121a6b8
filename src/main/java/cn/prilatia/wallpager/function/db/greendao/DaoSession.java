package cn.prilatia.wallpager.function.db.greendao;

import cn.prilatia.wallpager.network.v4.beans.FavouriteWallpaperBean;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity for a single session. Each DAO gets its own copy of the master's config
 * with the requested identity scope. Each DAO is also registered by entity class, so the session's
 * generic calls find the right DAO.
 */
public class DaoSession extends AbstractDaoSession {

    private final WallpaperBeanDao wallpaperBeanDao;
    private final FavouriteWallpaperBeanDao favouriteWallpaperBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The shared config is cloned so that this session's identity scope does not touch the
        // master or other sessions.
        DaoConfig wallpaperBeanDaoConfig = daoConfigMap.get(WallpaperBeanDao.class).clone();
        // The scope type decides whether loaded entities are cached for this session.
        wallpaperBeanDaoConfig.initIdentityScope(type);
        DaoConfig favouriteWallpaperBeanDaoConfig = daoConfigMap.get(FavouriteWallpaperBeanDao.class).clone();
        favouriteWallpaperBeanDaoConfig.initIdentityScope(type);

        wallpaperBeanDao = new WallpaperBeanDao(wallpaperBeanDaoConfig, this);
        favouriteWallpaperBeanDao = new FavouriteWallpaperBeanDao(favouriteWallpaperBeanDaoConfig, this);

        // Lets session-level insert, load and delete pick the DAO from the entity's class.
        registerDao(WallpaperBean.class, wallpaperBeanDao);
        registerDao(FavouriteWallpaperBean.class, favouriteWallpaperBeanDao);
    }

    public WallpaperBeanDao getWallpaperBeanDao() {
        return wallpaperBeanDao;
    }

    public FavouriteWallpaperBeanDao getFavouriteWallpaperBeanDao() {
        return favouriteWallpaperBeanDao;
    }
}
