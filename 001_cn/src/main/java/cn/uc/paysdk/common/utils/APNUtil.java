/*
 * Gives the name of the active network: "wifi", the mobile network's extra info in lower case, or
 * an empty string.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APNUtil {

    /**
     * 当前所用网络: wifi 或移动接入点名(小写), 无网络时为空串
     */
    public static String getApnName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives an empty string.
            if (info == null) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // A null extra info turns into an empty string before toLowerCase, so it cannot throw
            // here.
            return StringUtil.nonNull(info.getExtraInfo()).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}
