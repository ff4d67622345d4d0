/*
 * Reads the active connection's type name from ConnectivityManager and the access point name from
 * APNUtil.
 */
package cn.uc.paysdk.config.util;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.uc.paysdk.common.utils.APNUtil;

public class NetworkInfo {

    /**
     * 当前网络类型, 例如 "WIFI", "MOBILE"; 无网络时为空串
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Fully qualified because this class shares the simple name NetworkInfo.
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkName(Context context) {
        return APNUtil.getApnName(context);
    }
}
