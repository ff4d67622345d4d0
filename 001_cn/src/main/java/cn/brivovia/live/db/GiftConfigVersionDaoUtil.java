/*
 * Keeps the stored gift config version as a single row of the GiftConfigVersion table, which is
 * read, added and cleared through the DAO from DaoHelper. insertLastVersion adds a row without
 * removing any, so delLastVersion should run before it to keep the one row that getGiftLastVersion
 * reads.
 */
package cn.brivovia.live.db;

import android.content.Context;

/**
 * 礼物配置版本数据库操作辅助类
 */
public class GiftConfigVersionDaoUtil {
    /**
     * 获取礼物版本记录：表中只保存一条版本数据
     *
     * @param context 上下文
     */
    public static String getGiftLastVersion(Context context) {
        GiftConfigVersion configVersion = DaoHelper.getInstance(context).getGiftVersionDao().queryBuilder().unique();
        // When no row exists, an empty string is returned rather than null.
        return configVersion != null ? configVersion.getVersion() : "";
    }

    /**
     * 插入一条礼物版本记录
     * @param context   上下文
     * @param version   最新版本号
     */
    public static void insertLastVersion(Context context, String version) {
        GiftConfigVersionDao giftConfigVersionDao = DaoHelper.getInstance(context).getGiftVersionDao();
        GiftConfigVersion configVersion = new GiftConfigVersion();
        configVersion.setVersion(version);
        giftConfigVersionDao.insert(configVersion);
    }

    /**
     * 删除所有的记录
     * @param context   上下文
     */
    public static void delLastVersion(Context context) {
        DaoHelper.getInstance(context).getGiftVersionDao().deleteAll();
    }
}
