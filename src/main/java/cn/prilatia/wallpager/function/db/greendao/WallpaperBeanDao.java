/*
 * Maps WallpaperBean to a four-column table: _id, TYPE, LINK and NEWEST. Writing goes through
 * bindValues with 1-based statement positions. Reading goes through readKey and readEntity with
 * 0-based cursor offsets in the same column order. DaoSession builds one instance per session from
 * the config that DaoMaster registered.
 */
package cn.prilatia.wallpager.function.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WALLPAPER_BEAN", keyed by the wallpaper's id.
 */
public class WallpaperBeanDao extends AbstractDao<WallpaperBean, Long> {

    public static final String TABLENAME = "WALLPAPER_BEAN";

    /**
     * Ordinals are column positions. Only Id is the primary key, stored as "_id".
     */
    public static class Properties {
        /**
         * Because the key is a primitive long, an unset id is 0 rather than null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Link = new Property(2, String.class, "link", false, "LINK");
        public final static Property Newest = new Property(3, boolean.class, "newest", false, "NEWEST");
    }

    public WallpaperBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only NEWEST is NOT NULL, apart from the key.
        db.execSQL("CREATE TABLE " + constraint + "\"WALLPAPER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"TYPE\" TEXT," +
                "\"LINK\" TEXT," +
                "\"NEWEST\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked for, so dropping a missing table fails otherwise.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WALLPAPER_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WallpaperBean entity) {
        // Without this, a null type or link would keep the value bound for the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String type = entity.getType();
        // A null value is left unbound, so it is written as NULL.
        if (type != null) {
            stmt.bindString(2, type);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
        // The boolean is stored as 1 for true and 0 for false.
        stmt.bindLong(4, entity.getNewest() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WallpaperBean entity) {
        // Delegates, so both statement kinds bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public WallpaperBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 to offset+3. TYPE and LINK become null where
        // the cell is NULL.
        return new WallpaperBean(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getShort(offset + 3) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, WallpaperBean entity, int offset) {
        // Overwrites every field of the given entity from the cursor.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNewest(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WallpaperBean entity, long rowId) {
        // The new row id becomes the key, because _id is an INTEGER PRIMARY KEY and so equals
        // SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WallpaperBean entity) {
        // Null-safe: a missing entity yields no key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WallpaperBean entity) {
        // Always throws; the key is a primitive and cannot be absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run update and refresh for this entity.
        return true;
    }
}
