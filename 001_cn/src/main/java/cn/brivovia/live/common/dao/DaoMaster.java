/*
 * Registers three greenDAO DAO classes against one SQLite database at schema version 2 and hands
 * out sessions built from the resulting config map. The static create and drop helpers run each
 * DAO's table statement in a fixed order. OpenHelper calls the create helper when the database
 * file is first made, and DevOpenHelper handles later version changes. Every session from
 * newSession shares the database and config map held by the base class.
 */
package cn.brivovia.live.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.brivovia.live.db.CacheCommonDao;
import cn.brivovia.live.db.DaoSession;
import cn.brivovia.live.db.GiftConfigDao;
import cn.brivovia.live.db.GiftConfigVersionDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CacheCommonDao.createTable(db, ifNotExists);
        GiftConfigVersionDao.createTable(db, ifNotExists);
        GiftConfigDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CacheCommonDao.dropTable(db, ifExists);
        GiftConfigVersionDao.dropTable(db, ifExists);
        GiftConfigDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SQLiteOpenHelper compares SCHEMA_VERSION with the version stored in the file and
            // calls onUpgrade when the stored one is lower.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate only runs on a database with no stored
            // version, where none of these tables exist yet.
            createAllTables(db, false);
        }
    }

    /** On upgrade to version 2, creates the gift config tables if they do not exist. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

             // Only an upgrade whose target is 2 changes anything: going from 1 to 2 creates the
             // two gift tables with IF NOT EXISTS, so existing gift tables and the cache table
             // keep their rows.
             if(newVersion==2){

                 GiftConfigVersionDao.createTable(db, true);
                 GiftConfigDao.createTable(db, true);

             }

        }
    }

    public static final int SCHEMA_VERSION = 2;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets an entry in daoConfigMap, which both newSession overloads
        // pass on to the session.
        registerDaoClass(CacheCommonDao.class);
        registerDaoClass(GiftConfigVersionDao.class);
        registerDaoClass(GiftConfigDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With no argument, sessions use the Session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
