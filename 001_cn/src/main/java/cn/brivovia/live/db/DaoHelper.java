/*
 * Opens the common SQLite database once and hands out the DAOs from the single session built on
 * it, so every DAO it returns shares that session and database.
 */
package cn.brivovia.live.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.live.common.dao.DaoMaster;

public class DaoHelper {
    private static DaoHelper instance;
    private Context context;
    private DaoSession daoSession;

    private final String DB_COMMON = "common";

    private DaoHelper(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this.context, DB_COMMON, null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        daoSession = mDaoMaster.newSession();
    }

    /**
     * The first call creates the helper with its context; later calls return the same one and
     * ignore the context passed.
     */
    public static DaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DaoHelper(context);
        }
        return instance;
    }

    public CacheCommonDao getCacheCommonDao(){
        return daoSession.getCacheCommonDao();
    }

    public GiftConfigVersionDao getGiftVersionDao(){
        return daoSession.getGiftConfigVersionDao();
    }

    public GiftConfigDao getGiftDao(){
        return daoSession.getGiftConfigDao();
    }

    /**
     * 销毁,释放资源
     */
    public void close(){
        // Closes the shared database, but instance is not cleared, so getInstance keeps returning
        // this helper afterwards.
        daoSession.getDatabase().close();
    }
}
