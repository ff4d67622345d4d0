/*
 * Maps GiftConfig entities to rows of the GIFT_CONFIG SQLite table for greenDAO's AbstractDao,
 * keyed by the Long _id column. The static createTable and dropTable build and remove the table.
 * bindValues fills insert statements from an entity, and readKey and the two readEntity methods
 * rebuild values from a cursor row. All of them depend on one fixed column order, from 0 for _id
 * to 11 for GIFT_BANNER, shared by Properties, the CREATE TABLE text and every cursor offset, so a
 * column that is added or moved must change in all of them together.
 */
package cn.brivovia.live.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GIFT_CONFIG".
*/
public class GiftConfigDao extends AbstractDao<GiftConfig, Long> {

    public static final String TABLENAME = "GIFT_CONFIG";

    /**
     * Properties of entity GiftConfig.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each first argument is the column's position and matches the CREATE TABLE order and the
         * cursor offsets below; Id is the only primary-key property and maps to the _id column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Gift_id = new Property(1, Integer.class, "gift_id", false, "GIFT_ID");
        public static final Property Gift_name = new Property(2, String.class, "gift_name", false, "GIFT_NAME");
        public static final Property Gift_desc = new Property(3, String.class, "gift_desc", false, "GIFT_DESC");
        public static final Property Gift_type = new Property(4, Integer.class, "gift_type", false, "GIFT_TYPE");
        public static final Property Pay_type = new Property(5, Integer.class, "pay_type", false, "PAY_TYPE");
        public static final Property Gold_price = new Property(6, Integer.class, "gold_price", false, "GOLD_PRICE");
        public static final Property Silver_price = new Property(7, Integer.class, "silver_price", false, "SILVER_PRICE");
        public static final Property Gift_weight = new Property(8, Integer.class, "gift_weight", false, "GIFT_WEIGHT");
        public static final Property Gift_status = new Property(9, Integer.class, "gift_status", false, "GIFT_STATUS");
        public static final Property Gift_logo = new Property(10, String.class, "gift_logo", false, "GIFT_LOGO");
        public static final Property Gift_banner = new Property(11, String.class, "gift_banner", false, "GIFT_BANNER");
    }

    public GiftConfigDao(DaoConfig config) {
        super(config);
    }
    
    public GiftConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when a row is
        // inserted with it NULL; every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GIFT_ID\" INTEGER," + // 1: gift_id
                "\"GIFT_NAME\" TEXT," + // 2: gift_name
                "\"GIFT_DESC\" TEXT," + // 3: gift_desc
                "\"GIFT_TYPE\" INTEGER," + // 4: gift_type
                "\"PAY_TYPE\" INTEGER," + // 5: pay_type
                "\"GOLD_PRICE\" INTEGER," + // 6: gold_price
                "\"SILVER_PRICE\" INTEGER," + // 7: silver_price
                "\"GIFT_WEIGHT\" INTEGER," + // 8: gift_weight
                "\"GIFT_STATUS\" INTEGER," + // 9: gift_status
                "\"GIFT_LOGO\" TEXT," + // 10: gift_logo
                "\"GIFT_BANNER\" TEXT);"); // 11: gift_banner
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GiftConfig entity) {
        // Statements may be reused across entities; clearing first resets every parameter to NULL,
        // so a field skipped below because it is null does not keep the previous entity's value.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so the column at property index i binds at i + 1: _id at
        // 1, up to GIFT_BANNER at 12.
        Long id = entity.getId();
        // A null id stays NULL, so SQLite picks the new rowid, which updateKeyAfterInsert then
        // copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer fields are widened to long for bindLong; a null one is skipped and stored as
        // NULL.
        Integer gift_id = entity.getGift_id();
        if (gift_id != null) {
            stmt.bindLong(2, gift_id);
        }
 
        String gift_name = entity.getGift_name();
        if (gift_name != null) {
            stmt.bindString(3, gift_name);
        }
 
        String gift_desc = entity.getGift_desc();
        if (gift_desc != null) {
            stmt.bindString(4, gift_desc);
        }
 
        Integer gift_type = entity.getGift_type();
        if (gift_type != null) {
            stmt.bindLong(5, gift_type);
        }
 
        Integer pay_type = entity.getPay_type();
        if (pay_type != null) {
            stmt.bindLong(6, pay_type);
        }
 
        Integer gold_price = entity.getGold_price();
        if (gold_price != null) {
            stmt.bindLong(7, gold_price);
        }
 
        Integer silver_price = entity.getSilver_price();
        if (silver_price != null) {
            stmt.bindLong(8, silver_price);
        }
 
        Integer gift_weight = entity.getGift_weight();
        if (gift_weight != null) {
            stmt.bindLong(9, gift_weight);
        }
 
        Integer gift_status = entity.getGift_status();
        if (gift_status != null) {
            stmt.bindLong(10, gift_status);
        }
 
        String gift_logo = entity.getGift_logo();
        if (gift_logo != null) {
            stmt.bindString(11, gift_logo);
        }
 
        String gift_banner = entity.getGift_banner();
        if (gift_banner != null) {
            stmt.bindString(12, gift_banner);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, hence offset + 0; a NULL
        // _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GiftConfig readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a NULL column as null, because getInt and getLong would return 0
        // for it; offset is where this entity's columns start in the cursor row.
        GiftConfig entity = new GiftConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // gift_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gift_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gift_desc
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // gift_type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // pay_type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // gold_price
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // silver_price
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // gift_weight
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // gift_status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gift_logo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // gift_banner
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GiftConfig entity, int offset) {
        // Fills an existing entity in place from the same column layout and overwrites every
        // field, setting a field to null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGift_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGift_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGift_desc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGift_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPay_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGold_price(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSilver_price(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setGift_weight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGift_status(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setGift_logo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGift_banner(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GiftConfig entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so it carries its key after insert; an
        // insert that gets rowid 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GiftConfig entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update stored rows by key.
        return true;
    }

}
