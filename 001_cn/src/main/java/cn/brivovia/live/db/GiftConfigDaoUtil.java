/*
 * Static helpers that convert between the business Gift model and the GiftConfig table row, and
 * that insert, look up and delete gifts through the GiftConfigDao obtained from DaoHelper for the
 * given context. Writes go through modelConverBean and reads through beanConverModel, so the field
 * mapping in those two methods must stay in step.
 */
package cn.brivovia.live.db;

import android.content.Context;

import cn.brivovia.live.business.gift.GiftConfig.Gift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 礼物配置数据库操作辅助类
 */
public class GiftConfigDaoUtil {
    /**
     * 插入一条数据
     *
     * @param context  上下文
     * @param giftBean 礼物数据
     */
    public static void insertGift(Context context, Gift giftBean) {
        GiftConfigDao giftConfigDao = DaoHelper.getInstance(context).getGiftDao();
        // The converted row has no id, so each call adds a new row with a fresh _id rather than
        // updating an existing one.
        giftConfigDao.insert(modelConverBean(giftBean));
    }

    /**
     * 根据礼物id获取数据
     *
     * @param context 上下文
     * @param giftId  礼物id
     */
    public static Gift getGiftByGiftId(Context context, int giftId) {
        GiftConfigDao giftConfigDao = DaoHelper.getInstance(context).getGiftDao();
        // Matches on the GIFT_ID column, not _id; with no match unique() yields null, and
        // beanConverModel turns that into an empty Gift, so the caller never gets null.
        GiftConfig bean = giftConfigDao.queryBuilder().where(GiftConfigDao.Properties.Gift_id.eq(giftId)).unique();
        return beanConverModel(bean);
    }

    /**
     * 获取数据库中所有礼物记录
     *
     * @param context 上下文
     */
    public static List<Gift> getAllGiftList(Context context) {
        GiftConfigDao giftConfigDao = DaoHelper.getInstance(context).getGiftDao();
        List<GiftConfig> giftConfigList = giftConfigDao.queryBuilder().list();
        List<Gift> giftList = new ArrayList<>();
        // A null or empty query result skips filtering and sorting, and the empty list is
        // returned.
        if (giftConfigList != null && giftConfigList.size() > 0) {
            for (GiftConfig config : giftConfigList) {
                if (config.getGift_status() == 1) {
                    //只取状态为1的礼物
                    giftList.add(beanConverModel(config));
                }
            }

            //按礼物权重降序排列
            Collections.sort(giftList, new Comparator<Gift>() {
                @Override
                public int compare(Gift lhs, Gift rhs) {
                    // Heavier gift first: weights 3, 8, 5 come out as 8, 5, 3; equal weights
                    // return 0 and, since Collections.sort is stable, keep their query order.
                    return lhs.getWeight() > rhs.getWeight() ? -1 : (lhs.getWeight() < rhs.getWeight() ? 1 : 0);
                }
            });
        }

        return giftList;
    }

    /**
     * 删除所有礼物数据
     *
     * @param context 上下文
     */
    public static void deleteAllGift(Context context) {
        GiftConfigDao giftConfigDao = DaoHelper.getInstance(context).getGiftDao();
        giftConfigDao.deleteAll();
    }

    /**
     * 从实体对象转换为数据库实体bean对象
     */
    public static GiftConfig modelConverBean(Gift giftBean) {
        // The _id is left unset so that insert gets a new rowid; the other eleven fields copy
        // across one to one.
        GiftConfig tempBean = new GiftConfig();
        tempBean.setGift_id(giftBean.getId());
        tempBean.setGift_name(giftBean.getName());
        tempBean.setGift_type(giftBean.getGiftType());
        tempBean.setPay_type(giftBean.getPayType());
        tempBean.setGold_price(giftBean.getGoldPrice());
        tempBean.setSilver_price(giftBean.getSilverPrice());
        tempBean.setGift_desc(giftBean.getDescription());
        tempBean.setGift_weight(giftBean.getWeight());
        tempBean.setGift_status(giftBean.getStatus());
        tempBean.setGift_logo(giftBean.getLogo());
        tempBean.setGift_banner(giftBean.getBanner());
        return tempBean;
    }

    /**
     * 从数据库实体bean对象转换为实体对象
     */
    public static Gift beanConverModel(GiftConfig bean) {
        Gift giftBean = new Gift();
        // A null bean yields a Gift with default fields instead of null, and this is what
        // getGiftByGiftId returns for an unknown id.
        if (bean != null) {
            giftBean.setId(bean.getGift_id());
            giftBean.setName(bean.getGift_name());
            giftBean.setDescription(bean.getGift_desc());
            giftBean.setGiftType(bean.getGift_type());
            giftBean.setPayType(bean.getPay_type());
            giftBean.setGoldPrice(bean.getGold_price());
            giftBean.setSilverPrice(bean.getSilver_price());
            giftBean.setLogo(bean.getGift_logo());
            giftBean.setStatus(bean.getGift_status());
            giftBean.setBanner(bean.getGift_banner());
            giftBean.setWeight(bean.getGift_weight());
        }
        return giftBean;
    }
}
