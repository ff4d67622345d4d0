/*
 * Caches raw JSON response bodies in the CacheCommon table, keyed by API path, and reads them back
 * as parsed objects. cacheHttpRespContent creates a row only when none exists for the API name and
 * uses the tag to skip rewrites when nothing changed. The select methods look up a fixed path
 * through getCacheData and parse the stored content with the shared Gson instance. Readers of
 * single objects return null when nothing is cached, while the list readers return an empty list
 * instead. The recharge and exchange readers share one cached config list and pull different keys
 * out of it.
 */
package cn.brivovia.live.db;

import android.content.Context;

import cn.brivovia.live.business.liveapi.ddl.AdItemList;
import cn.brivovia.live.business.liveapi.ddl.CateList;
import cn.brivovia.live.business.liveapi.ddl.ConfigParamsList;
import cn.brivovia.live.business.liveapi.ddl.ExchangeInfo;
import cn.brivovia.live.business.liveapi.ddl.GameItemList;
import cn.brivovia.live.business.liveapi.ddl.RechargeInfo;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.business.liveapi.ddl.RoomList;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class CacheCommonDaoUtil {

    /**
     * 缓存数据
     * @param context
     * @param content
     * @param apiName
     * @param tag
     */
    public static void cacheHttpRespContent(Context context, String content, String apiName, String tag){
        // Everything runs inside one try, so a database error or a null tag is only logged and the
        // cache stays as it was.
        try {
            CacheCommonDao dao = DaoHelper.getInstance(context).getCacheCommonDao();
            CacheCommon cacheData = dao.queryBuilder().where(CacheCommonDao.Properties.Apiname.eq(apiName)).unique();
            if(null != cacheData){
                String tagStored = cacheData.getTag();
                // An equal tag means the stored content is current and nothing is written: a
                // stored tag v1 with an incoming v1 returns here, while v2 replaces the tag and
                // the content in the existing row.
                if(tag.equals(tagStored)){
                    return;
                }else{
                    cacheData.setTag(tag);
                    cacheData.setContent(content);
                    // insertOrReplace reuses the fetched row, so its key is kept and no second row
                    // for this API name appears.
                    dao.insertOrReplace(cacheData);
                }
            }else {
                CacheCommon cacheCommon = new CacheCommon();
                cacheCommon.setApiname(apiName);
                cacheCommon.setContent(content);
                cacheCommon.setTag(tag);
                dao.insert(cacheCommon);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 根据Apiname获取缓存数据
     * @param context
     * @param apiname
     */
    private static CacheCommon getCacheData(Context context, String apiname){
        // Returns null both when no row matches and when the query fails, so callers cannot tell
        // the two cases apart.
        CacheCommon cacheCommon = null;
        try {
            cacheCommon = DaoHelper.getInstance(context).getCacheCommonDao().queryBuilder().where(CacheCommonDao.Properties.Apiname.eq(apiname)).unique();

        } catch (Exception e) {
            Logger2.logException(e);
        }
        return cacheCommon;
    }

    /**
     * 获取缓存的游戏列表
     * @param context
     * @return 游戏列表
     */
    public static GameItemList selectCacheGame(Context context){
        GameItemList gameItemList = null;
        CacheCommon cacheData = getCacheData(context, "/GameClientApiController/list");
        if(null != cacheData){
            String content = cacheData.getContent();
            // Only the lookup is guarded, so malformed JSON makes Gson throw out of this method.
            gameItemList = GeneralUtil.gson.fromJson(content, GameItemList.class);
        }
        return gameItemList;
    }

    /**
     * 获取缓存的广告列表
     * @param context
     * @return 广告列表
     */
    public static AdItemList selectCacheAditem(Context context){
        AdItemList adItemList = null;
        CacheCommon cacheData = getCacheData(context, "/AdClientApiController/getAdItemLists");
        if(null != cacheData){
            String content = cacheData.getContent();
            adItemList = GeneralUtil.gson.fromJson(content, AdItemList.class);
        }
        return adItemList;
    }

    /**
     * 获取缓存的分类列表
     * @param context
     * @return CateItem
     */
    public static List<CateList.CateItem> selectCacheCategory(Context context){
        List<CateList.CateItem> cateItems = new ArrayList<CateList.CateItem>();
        CacheCommon cacheData = getCacheData(context, "/CategoryClientApiController/list");
        if(null != cacheData){
            String content = cacheData.getContent();
            CateList cateList = GeneralUtil.gson.fromJson(content, CateList.class);
            // Items are copied only when parsing produced a non-empty list, so the caller always
            // gets a non-null list, possibly empty.
            if (cateList != null && cateList.getList() != null && cateList.getList().size() > 0) {
                cateItems.addAll(cateList.getList());
            }
        }
        return cateItems;
    }

    /**
     * 获取缓存的房间列表
     * @param context
     * @return RoomItem
     */
    public static List<RoomItem> selectCacheRoomList(Context context){
        List<RoomItem> roomItems = new ArrayList<RoomItem>();
        CacheCommon cacheData = getCacheData(context, "/RoomClientApiController/onAirList");
        if(null != cacheData){
            String content = cacheData.getContent();
            RoomList roomList = GeneralUtil.gson.fromJson(content, RoomList.class);
            // Same guard as the category list: a missing cache or an empty parse gives an empty
            // list.
            if (roomList != null && roomList.getList() != null && roomList.getList().size() > 0) {
                roomItems.addAll(roomList.getList());
            }
        }
        return roomItems;
    }
    
    public static RechargeInfo selectRechargeInfo(Context context) {
        RechargeInfo rechargeInfo = null;
        CacheCommon cacheData = getCacheData(context, "/ConfigClientApiController/getList");
        if (null != cacheData) {
            String content = cacheData.getContent();
            ConfigParamsList configParamsList = GeneralUtil.gson.fromJson(content, ConfigParamsList.class);
            if (configParamsList != null) {
                // The loop does not stop at a match, so if several items carry rechargeConfig the
                // last one wins; its value is itself a JSON string that is parsed a second time.
                for (ConfigParamsList.ParamItem paramItem : configParamsList.getList()) {
                    if (paramItem.getKey().equals("rechargeConfig")) {
                        rechargeInfo = GeneralUtil.gson.fromJson(paramItem.getValue(), RechargeInfo.class);
                        Logger2.logMessage(rechargeInfo.toString());
                    }
                }
            }
        }
        return rechargeInfo;
    }
    
    public static ExchangeInfo selectExchangeInfo(Context context) {
        ExchangeInfo exchangeInfo = null;
        CacheCommon cacheData = getCacheData(context, "/ConfigClientApiController/getList");
        if (null != cacheData) {
            String content = cacheData.getContent();
            ConfigParamsList configParamsList = GeneralUtil.gson.fromJson(content, ConfigParamsList.class);
            if (configParamsList != null) {
                // Same scan as selectRechargeInfo over the same cached list, but for the
                // exchangeConfig key.
                for (ConfigParamsList.ParamItem paramItem : configParamsList.getList()) {
                    if (paramItem.getKey().equals("exchangeConfig")) {
                        exchangeInfo = GeneralUtil.gson.fromJson(paramItem.getValue(), ExchangeInfo.class);
                        Logger2.logMessage(exchangeInfo.toString());
                    }
                }
            }
        }
        return exchangeInfo;
    }

}
