/*
 * Starts the pay SDK with an Intent built from the current activity: game id and notify URL from
 * resources, app version, channel, the user id as text, and a fixed business id.
 */
package cn.brivovia.live.helper;

import android.app.Activity;
import android.content.Intent;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.PhoneInfoUtil;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public final class PaySdkInitializer {
    /**
     * Synchronized, so concurrent calls start the SDK one at a time. If there is no current
     * activity, nothing happens and no callback fires. A null listener is replaced by
     * SdkInitCallback, which only logs. An SDKError thrown by initSDK is logged and not rethrown.
     */
    public static synchronized void initPaySdk(int ucId, SDKCallbackListener listener) {
        Intent intent = new Intent();
        Activity hostActivity = EventCenter.getInstance().getEnvironment().getCurrentActivity();
        if (hostActivity != null) {
            intent.putExtra("game_id", hostActivity.getString(2131559780));
            intent.putExtra("game_sdk_ver", PhoneInfoUtil.getAppVersion(hostActivity));
            intent.putExtra("channel_id", DeviceInfo.getChannel(hostActivity));
            intent.putExtra("user_id", String.valueOf(ucId));
            intent.putExtra("biz_id", "AP");
            intent.putExtra("notify_url", hostActivity.getString(2131559781));
            try {
                if (listener != null) {
                    SDKCore.initSDK(hostActivity, intent, listener);
                } else {
                    SDKCore.initSDK(hostActivity, intent, new SdkInitCallback());
                }
            } catch (SDKError e) {
                StatLogger.error(e.getMessage(), new Object[0]);
            }
        }
    }
}
