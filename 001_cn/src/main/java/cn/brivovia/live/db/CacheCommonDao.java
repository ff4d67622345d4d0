/*
 * Maps CacheCommon beans to rows of the CACHE_COMMON table for greenDAO. The Properties entries
 * give each field its column and ordinal. bindValues writes a bean into an insert or update
 * statement in that order, and both readEntity methods rebuild beans from a cursor in the same
 * order. The _id column is the key, and a bean inserted without an id receives the row id that
 * SQLite assigns.
 */
package cn.brivovia.live.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CACHE_COMMON".
 */
public class CacheCommonDao extends AbstractDao<CacheCommon, Long> {

    public static final String TABLENAME = "CACHE_COMMON";

    /**
     * Properties of entity CacheCommon.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, the Java type, the field name, whether the field is the
         * primary key, and the column name. The ordinal is the column's place in cursor reads.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Apiname = new Property(1, String.class, "apiname", false, "APINAME");
        public static final Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public static final Property Tag = new Property(3, String.class, "tag", false, "TAG");
    }

    public CacheCommonDao(DaoConfig config) {
        super(config);
    }

    public CacheCommonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals and the bind and read indexes below. _id
        // as INTEGER PRIMARY KEY is the table's row id, so SQLite fills it in when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_COMMON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APINAME\" TEXT," + // 1: apiname
                "\"CONTENT\" TEXT," + // 2: content
                "\"TAG\" TEXT);"); // 3: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_COMMON\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheCommon entity) {
        // The statement is reused and null fields are never bound. Clearing first makes those
        // fields NULL instead of keeping the previous bean's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so each column binds at its ordinal plus one: id at
            // 1 through tag at 4.
            stmt.bindLong(1, id);
        }

        String apiname = entity.getApiname();
        if (apiname != null) {
            stmt.bindString(2, apiname);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same reader works when
        // other columns come first in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CacheCommon readEntity(Cursor cursor, int offset) {
        CacheCommon entity = new CacheCommon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // apiname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // tag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheCommon entity, int offset) {
        // Fills an existing bean in place, field by field. Each NULL column is read back as null
        // rather than as 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApiname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CacheCommon entity, long rowId) {
        // The row id from the insert becomes the bean's id, so later updates and deletes of this
        // bean find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CacheCommon entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
