/*
 * Builds one semicolon-separated key=value line from the device's Build constants and the OS and
 * SDK versions that SystemInfoUtil reports.
 */
package cn.uc.paysdk.config.util;

import android.content.Context;
import android.os.Build;

import cn.uc.paysdk.common.utils.SystemInfoUtil;

public class DeviceInfoCollector {

    /**
     * 设备信息, 例如 "model=Pixel;brand=google;os=15;sdk=35"
     */
    public static String collect(Context context) {
        return "model=" + Build.MODEL + ";brand=" + Build.BRAND
                + ";os=" + SystemInfoUtil.getSysVersion(context) + ";sdk=" + SystemInfoUtil.getSDKVersion(context);
    }
}
