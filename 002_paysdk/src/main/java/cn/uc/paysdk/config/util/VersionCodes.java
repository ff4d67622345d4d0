/*
 * Exposes the version code that PackageUtil reads for the given context.
 */
package cn.uc.paysdk.config.util;

import android.content.Context;

import cn.uc.paysdk.common.utils.PackageUtil;

public class VersionCodes {

    public static int getVersionCode(Context context) {
        return PackageUtil.getPackageVersionCode(context);
    }
}
