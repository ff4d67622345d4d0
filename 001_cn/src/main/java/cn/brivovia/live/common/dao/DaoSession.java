/*
 * Builds one DAO for each of three entity types from the config map that DaoMaster passes in. For
 * each DAO class it takes the map entry, calls a() on it, applies the requested type to the
 * result, constructs the DAO from that result and this session, and registers the DAO under its
 * entity class. Getters return these same instances for the session's lifetime.
 */
package cn.brivovia.live.common.dao;

import android.database.sqlite.SQLiteDatabase;

import b.a.a.b.d_2;
import b.a.a.c.a;
import b.a.a.c_2;

import java.util.Map;

public class DaoSession extends c_2 {

    private final a cacheCommonDaoConfig;
    private final a giftConfigVersionDaoConfig;
    private final a giftConfigDaoConfig;

    private final CacheCommonDao cacheCommonDao;
    private final GiftConfigVersionDao giftConfigVersionDao;
    private final GiftConfigDao giftConfigDao;

    public DaoSession(SQLiteDatabase db, d_2 type, Map<Class<? extends b.a.a.a<?, ?>>, a>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the three DAO classes; a missing one makes get
        // return null and the constructor throws NullPointerException.
        cacheCommonDaoConfig = daoConfigMap.get(CacheCommonDao.class).a();
        cacheCommonDaoConfig.a(type);

        giftConfigVersionDaoConfig = daoConfigMap.get(GiftConfigVersionDao.class).a();
        giftConfigVersionDaoConfig.a(type);

        giftConfigDaoConfig = daoConfigMap.get(GiftConfigDao.class).a();
        giftConfigDaoConfig.a(type);

        giftConfigVersionDao = new GiftConfigVersionDao(giftConfigVersionDaoConfig, this);
        giftConfigDao = new GiftConfigDao(giftConfigDaoConfig, this);

        cacheCommonDao = new CacheCommonDao(cacheCommonDaoConfig, this);

        registerDao(CacheCommon.class, cacheCommonDao);
        registerDao(GiftConfigVersion.class, giftConfigVersionDao);
        registerDao(GiftConfig.class, giftConfigDao);
    }

    public void clear() {
        // Makes the same call on each config's j field, so a DAO added to the constructor needs a
        // matching line here.
        cacheCommonDaoConfig.j.a();
        giftConfigVersionDaoConfig.j.a();
        giftConfigDaoConfig.j.a();
    }

    public CacheCommonDao getCacheCommonDao() {
        return cacheCommonDao;
    }

    public GiftConfigVersionDao getGiftConfigVersionDao() {
        return giftConfigVersionDao;
    }

    public GiftConfigDao getGiftConfigDao() {
        return giftConfigDao;
    }

}
