/*
 * Keeps the locally stored gift list in step with the server for a live room. getGiftConfigVersion
 * fetches the server's version flag and compares it with the stored one. Only when nothing is
 * stored or the two differ does it call getGiftConfig, which downloads the list, replaces every
 * stored gift and then the stored version, and notifies the listener. Errors from either request
 * are ignored, and the stored data stays as it was.
 */
package cn.brivovia.live.business.gift;

import android.content.Context;

import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.db.GiftConfigDaoUtil;
import cn.brivovia.live.db.GiftConfigVersionDaoUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GiftConfigManage {

    public static void getGiftConfigVersion(final String liveId, final Context context, final OnGiftConfigDownloadListener listener) {
        LiveClientApi.getGiftVersionFlag(liveId, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                JsonObject jsonObject = data.getAsJsonObject();
                String newVersion = jsonObject.get("flag").getAsString();

                String lastVersion = GiftConfigVersionDaoUtil.getGiftLastVersion(context);

                // Example: stored v3 and server v3 do nothing and the listener is not called;
                // stored v3 and server v4 start a download.
                if (TextUtil.isEmpty(lastVersion)) {//版本记录为空，重新获取
                    getGiftConfig(newVersion, liveId, context, listener);
                } else if (!lastVersion.equals(newVersion)) {//版本记录不一致，重新获取
                    getGiftConfig(newVersion, liveId, context, listener);
                }
            }

            @Override
            public void onError(LiveApiClientException error) {

            }
        });
    }

    public static void getGiftConfig(final String version, String liveId, final Context context, final OnGiftConfigDownloadListener listener) {
        LiveClientApi.getGiftList(liveId, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                GiftConfig giftConfig = GeneralUtil.gson.fromJson(data, GiftConfig.class);
                if (giftConfig != null) {
                    // The old gifts are deleted even when the new list is empty or missing, so an
                    // empty server list leaves no stored gifts, yet its version is still recorded.
                    GiftConfigDaoUtil.deleteAllGift(context);
                    if (giftConfig.getList() != null && giftConfig.getList().size() > 0) {
                        for (GiftConfig.Gift gift : giftConfig.getList()) {
                            GiftConfigDaoUtil.insertGift(context, gift);
                        }
                    }
                    //删除原有记录，保存最新版本标识
                    GiftConfigVersionDaoUtil.delLastVersion(context);
                    // The version is written only after the gifts; a null parse result skips this
                    // whole block, so the old version stays and the next check fetches again.
                    GiftConfigVersionDaoUtil.insertLastVersion(context, version);

                    if (listener != null) {
                        listener.onGiftConfigDownload();
                    }
                }

            }

            @Override
            public void onError(LiveApiClientException error) {

            }
        });
    }
}
