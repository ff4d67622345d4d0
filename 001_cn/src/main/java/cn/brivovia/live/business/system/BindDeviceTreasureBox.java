/*
 * Sends this device's push registration id to the live API for the logged-in user, once for each
 * init call.
 */
package cn.brivovia.live.business.system;

import android.content.Context;

import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.NetworkUtil;

import com.google.gson.JsonElement;

/**
 * 启动时把本设备绑定到已登录的帐号：房间宝箱任务按设备（dt）计，设备标识在这里上报给服务器。
 */
public class BindDeviceTreasureBox {

    public static void init(Context context) {
        String deviceToken = UserPrefs.getInstance().getPushRegistrationId();
        // No request is sent when no user is logged in, no registration id is stored yet (empty
        // string) or the network is down.
        if (!LoginHelper.isLoggedIn() || deviceToken.length() == 0 || !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // A success is ignored and an error is only logged, so a failed bind is not retried here.
        LiveClientApi.initDeviceToken("BindDeviceTreasureBox", UserPrefs.getInstance().getUcid(), deviceToken,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JsonElement data) {
                    }

                    @Override
                    public void onError(LiveApiClientException error) {
                        Logger2.d(error.getMessage());
                    }
                });
    }
}
