/*
 * Reads the device ids (IMEI, IMSI, Wi-Fi MAC) and model. Each id read catches any exception and
 * returns an empty string, as does a null value.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备标识(取不到或无权限时为空串)
 */
public class DeviceInfoUtil {

    public static String getIMEICode(Context context) {
        try {
            return StringUtil.nonNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSICode(Context context) {
        try {
            return StringUtil.nonNull(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMACAddress(Context context) {
        try {
            // The WifiManager is taken from the application context, not the given one.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return StringUtil.nonNull(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The context is not used; the value is the build's model name.
     */
    public static String getPhoneStyle(Context context) {
        return Build.MODEL;
    }

    /**
     * Package-visible so PhoneInfoUtil and SIMCardInfoUtil share this lookup of the
     * TelephonyManager.
     */
    static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
