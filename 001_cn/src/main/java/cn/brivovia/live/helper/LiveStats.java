/*
 * Sends click statistics for the live zone and live room entries through the shared StatTracker.
 * reportLiveEntry reads the target page from the URL's parameters and either logs a room-detail
 * click or reuses the zone-index report.
 */
package cn.brivovia.live.helper;

import android.text.TextUtils;

import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class LiveStats {
    public static void reportLiveZoneIndex(String categoryId) {
        StatTracker.getInstance().addStat("btn_livezone", "index", categoryId);
    }

    public static void reportZoneGameList(String categoryId) {
        StatTracker.getInstance().addStat("btn_zone", "gamelist", categoryId);
    }

    /**
     * Only the pageTypes "live_room_page" and "live_category_roomlist_page" are reported; any
     * other page logs nothing. A non-empty categoryId argument wins over the URL's value. For
     * example, pageType=live_room_page, categoryId=7, roomId=9 with an empty argument gives
     * addStat("btn_livedetail", extend, "7", "9").
     */
    public static void reportLiveEntry(String stateUrl, String extend, String categoryId) {
        String categoryIdTemp;
        JSONObject params = BundleUtil.parseUrl(stateUrl, false);
        String targetPage = ScreenUtil.getString(params, "pageType");
        if ("live_room_page".equals(targetPage)) {
            categoryIdTemp = categoryId;
            if (TextUtils.isEmpty(categoryIdTemp)) {
                categoryIdTemp = ScreenUtil.getString(params, "categoryId");
            }
            StatTracker.getInstance().addStat("btn_livedetail", extend, categoryIdTemp, ScreenUtil.getString(params, "roomId"));
        } else if ("live_category_roomlist_page".equals(targetPage)) {
            categoryIdTemp = categoryId;
            if (TextUtils.isEmpty(categoryIdTemp)) {
                categoryIdTemp = ScreenUtil.getString(params, "categoryId");
            }
            reportLiveZoneIndex(categoryIdTemp);
        }
    }

    public static void reportVisitOther() {
        StatTracker.getInstance().addStat("visit_other", "");
    }
}
