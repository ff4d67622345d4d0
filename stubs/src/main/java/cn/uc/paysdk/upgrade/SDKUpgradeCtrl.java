/*
 * Stand-in for the pay SDK's upgrade control, which installs a newer core module downloaded from
 * the SDK's update server. That server is not rebuilt, so no package is ever downloaded.
 */
package cn.uc.paysdk.upgrade;

import android.content.Context;

public class SDKUpgradeCtrl {

    public SDKUpgradeCtrl(Context context) {
    }

    /**
     * Installs a downloaded upgrade package if there is one; there never is.
     */
    public boolean checkDownloaded() {
        return false;
    }
}
