/*
 * Gives the OS release name and the API level as text; the context argument is not used.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.os.Build;

public class SystemInfoUtil {

    public static String getSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getSDKVersion(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
