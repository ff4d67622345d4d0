/*
 * Gives this app's versionCode from its own package info, or 0 if the lookup throws.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;

public class PackageUtil {

    /**
     * 当前应用的版本号, 取不到时为 0
     */
    public static int getPackageVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
