package cn.prilatia.wallpager;

import cn.prilatia.base.BaseApplication;
import cn.prilatia.wallpager.function.db.greendao.dbutil.GreenDaoDbManager;
import cn.prilatia.wallpager.function.statistics.StatisticsUtil;

/**
 * Opens the database and the statistics before any screen starts.
 */
public class WallpagerApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GreenDaoDbManager.init(this);
        StatisticsUtil.init(this);
    }
}
