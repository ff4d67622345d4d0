/*
 * Reports whether the running Android platform is at API level 9 or higher, read from
 * Build.VERSION.SDK_INT.
 */
package cn.brivovia.live.common.util;

import android.os.Build;

public class SdkVersion {

    /**
     * 是否为 Gingerbread及以上版本
     * 
     * @return
     */
    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= 9;
    }
}
