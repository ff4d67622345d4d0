/*
 * Checks on the active network reported by ConnectivityManager. Every check returns false when
 * there is no connectivity service or no active network. isWifi tests only the network type;
 * isWifiConnected also requires the link to be connected.
 */
package cn.brivovia.live.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * Null when the system service is missing or no network is active.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Available means a connection is possible. isNetworkConnected is the stricter test: the
        // link must actually be up.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * A mobile connection through a WAP gateway: its APN (cmwap, uniwap, 3gwap, ctwap) ends in "wap".
     */
    public static boolean isWapNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String extraInfo = info.getExtraInfo();
        // For mobile networks, getExtraInfo carries the APN name. Lowercasing makes an upper-case
        // APN such as CMWAP match too.
        return extraInfo != null && extraInfo.toLowerCase().endsWith("wap");
    }
}
