/*
 * Opens the app's greenDAO database once and hands out one shared DaoSession. init builds the
 * single instance, and its constructor opens the database and checks the schema. getInstance only
 * returns what init stored, so init must run before any caller asks for the session, including
 * WallpaperDbUtil. A private SharedPreferences file remembers the last schema version applied, so
 * upgrade handling runs only when that version differs.
 */
package cn.prilatia.wallpager.function.db.greendao.dbutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.function.db.greendao.DaoMaster;
import cn.prilatia.wallpager.function.db.greendao.DaoSession;

/**
 * 数据库管理
 */

public class GreenDaoDbManager {
    private static final String TAG = "GreenDaoDbManager";

    private DaoSession mDaoSession;
    final private static String DB_NAME = "app_data.db";// 数据库名

    /**
     * 当前dbversion的保存
     */
    final private String KEY_DB_VERSION = "db_version";

    private GreenDaoDbManager(Context context) {
        mDaoSession = initDaoDb(context, DB_NAME);
    }

    protected static class SingletonHolder {
        static GreenDaoDbManager instance;
    }

    public static GreenDaoDbManager getInstance() {
        return SingletonHolder.instance;
    }

    public static void init(Context context) {
        SingletonHolder.instance = new GreenDaoDbManager(context);
    }

    /**
     * Opens the database writable, then compares the generated schema version with the stored one.
     * For example, on first launch nothing is stored, so -1 against schema 3 calls onUpgrade(db,
     * -1, 3) and stores 3; later launches skip this until the schema changes.
     */
    private DaoSession initDaoDb(@NonNull Context context, @NonNull String dbName) {

        final SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        int dbVersion = sp.getInt(KEY_DB_VERSION, -1);

        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, dbName);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        //如果数据库版本变化了，需要更新
        if (daoMaster.getSchemaVersion() != dbVersion) {
            LOG.w(TAG, "initDaoDb upadte:" + daoMaster.getSchemaVersion() + " dbVersion:" + dbVersion);
            devOpenHelper.onUpgrade(daoMaster.getDatabase(), dbVersion, daoMaster.getSchemaVersion());
            sp.edit().putInt(KEY_DB_VERSION, daoMaster.getSchemaVersion()).apply();
        }
        LOG.w(TAG, "initDaoDb getSchemaVersion:" + daoMaster.getSchemaVersion() + " dbVersion:" + dbVersion);
        return daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

}
