/*
 * Ties the wallpaper and favourite DAOs to one database at schema version 3. It creates and drops
 * both tables together. The constructor registers each DAO class, and the resulting configs are
 * what every DaoSession copies. The nested helpers create the tables on first open, and
 * DevOpenHelper rebuilds them on upgrade.
 */
package cn.prilatia.wallpager.function.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's DAOs, in the form greenDAO's generator writes: the schema version and the
 * tables of WallpaperBean and FavouriteWallpaperBean.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers compare this with the database's stored version; a lower stored version triggers
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * ifNotExists adds IF NOT EXISTS, so the call does nothing for tables already present.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        WallpaperBeanDao.createTable(db, ifNotExists);
        FavouriteWallpaperBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        WallpaperBeanDao.dropTable(db, ifExists);
        FavouriteWallpaperBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw SQLiteDatabase in greenDAO's Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds each DAO's config into daoConfigMap, which newSession hands to
        // DaoSession.
        registerDaoClass(WallpaperBeanDao.class);
        registerDaoClass(FavouriteWallpaperBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading one key twice returns the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open and leaves onUpgrade to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false gives a plain CREATE TABLE, which is correct here because onCreate runs only
            // on a database that does not exist yet.
            createAllTables(db, false);
        }
    }

    /**
     * For development: an upgrade drops all tables and creates them anew, losing their rows.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // true skips tables that are missing instead of failing.
            dropAllTables(db, true);
            // Recreates both tables at the current schema, empty.
            onCreate(db);
        }
    }
}
