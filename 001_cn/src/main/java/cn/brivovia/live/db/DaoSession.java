/*
 * Builds the DAOs for the three entity types on one database and registers each under its entity
 * class, so the base session can route entity operations to the right DAO. Each DAO gets its own
 * copy of the configuration from the map, with an identity scope of the type passed in, and clear
 * empties those scopes together.
 */
package cn.brivovia.live.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cacheCommonDaoConfig;
    private final DaoConfig giftConfigVersionDaoConfig;
    private final DaoConfig giftConfigDaoConfig;

    private final CacheCommonDao cacheCommonDao;
    private final GiftConfigVersionDao giftConfigVersionDao;
    private final GiftConfigDao giftConfigDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain all three DAO classes, and the clone keeps this session's identity
        // scope apart from the config held in the map.
        cacheCommonDaoConfig = daoConfigMap.get(CacheCommonDao.class).clone();
        cacheCommonDaoConfig.initIdentityScope(type);

        giftConfigVersionDaoConfig = daoConfigMap.get(GiftConfigVersionDao.class).clone();
        giftConfigVersionDaoConfig.initIdentityScope(type);

        giftConfigDaoConfig = daoConfigMap.get(GiftConfigDao.class).clone();
        giftConfigDaoConfig.initIdentityScope(type);

        giftConfigVersionDao = new GiftConfigVersionDao(giftConfigVersionDaoConfig, this);
        giftConfigDao = new GiftConfigDao(giftConfigDaoConfig, this);

        cacheCommonDao = new CacheCommonDao(cacheCommonDaoConfig, this);

        // Registration is keyed by entity class, which is how generic calls with a CacheCommon,
        // GiftConfigVersion or GiftConfig object find their DAO.
        registerDao(CacheCommon.class, cacheCommonDao);
        registerDao(GiftConfigVersion.class, giftConfigVersionDao);
        registerDao(GiftConfig.class, giftConfigDao);
    }
    
    public void clear() {
        cacheCommonDaoConfig.getIdentityScope().clear();
        giftConfigVersionDaoConfig.getIdentityScope().clear();
        giftConfigDaoConfig.getIdentityScope().clear();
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
