/*
 * Stateless getters that read one device identifier per call, three through DeviceInfoUtil and
 * ANDROID_ID from the secure settings; nothing is cached.
 */
package cn.uc.paysdk.config.util;

import android.content.Context;
import android.provider.Settings;

import cn.uc.paysdk.common.utils.DeviceInfoUtil;
import cn.uc.paysdk.common.utils.StringUtil;

/**
 * 设备标识: IMEI, IMSI, MAC 地址, ANDROID_ID
 */
public class DeviceIds {

    public static String getPrimaryId(Context context) {
        return DeviceInfoUtil.getIMEICode(context);
    }

    public static String getSecondaryId(Context context) {
        return DeviceInfoUtil.getIMSICode(context);
    }

    public static String getTertiaryId(Context context) {
        return DeviceInfoUtil.getMACAddress(context);
    }

    public static String getExtraId(Context context) {
        // The settings lookup returns null when the value is absent, so the result passes through
        // StringUtil.nonNull.
        return StringUtil.nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
