/*
 * Maps GiftConfigVersion beans to the two-column GIFT_CONFIG_VERSION table for greenDAO. The
 * Properties entries fix each column's ordinal. bindValues writes id and version into a statement
 * at their ordinal plus one, and both readEntity methods read them back in the same order. An
 * insert without an id takes the row id that SQLite gives.
 */
package cn.brivovia.live.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GIFT_CONFIG_VERSION".
 */
public class GiftConfigVersionDao extends AbstractDao<GiftConfigVersion, Long> {

    public static final String TABLENAME = "GIFT_CONFIG_VERSION";

    /**
     * Properties of entity GiftConfigVersion.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Version = new Property(1, String.class, "version", false, "VERSION");
    }

    public GiftConfigVersionDao(DaoConfig config) {
        super(config);
    }

    public GiftConfigVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two columns' order must match the ordinals used by bindValues and the readers. The
        // table itself puts no limit on how many rows it holds.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_CONFIG_VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERSION\" TEXT);"); // 1: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_CONFIG_VERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GiftConfigVersion entity) {
        // A null version is left unbound. Clearing the reused statement first turns it into NULL
        // rather than a value left from an earlier bean.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String version = entity.getVersion();
        if (version != null) {
            // Index 2 is the version's ordinal 1 plus one, because SQLite binding counts from 1.
            stmt.bindString(2, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GiftConfigVersion readEntity(Cursor cursor, int offset) {
        // Columns are read at offset and offset+1. A NULL id gives a bean with a null key.
        return new GiftConfigVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // version
        );
    }

    @Override
    public void readEntity(Cursor cursor, GiftConfigVersion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(GiftConfigVersion entity, long rowId) {
        // The assigned row id is copied into the bean so that later updates find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GiftConfigVersion entity) {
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
