/*
 * Reacts to package-added and package-replaced broadcasts: when the changed package is this app
 * itself, it marks a new install in the crash SDK through CrashWrapper and leaves an empty
 * NewInstall file in the app data directory, which CrashHelper.consumeNewInstallFlag deletes when
 * it reads it.
 */
package cn.brivovia.live.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.live.common.log.Logger2;

import java.io.File;
import java.io.IOException;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.logDebug("AppInstallReceiver", "Receiver, action: " + action);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            String my = context.getPackageName();
            // The data string has the form package:<name>, so stripping the prefix leaves the bare
            // package name compared below.
            String change = intent.getDataString().replace("package:", "");
            Logger2.logDebug("AppInstallReceiver", "Receiver, my: " + my + ", change: " + change);
            if (my.equals(change)) {
                Logger2.logDebug("AppInstallReceiver", "CrashAPI.setNewInstall");
                CrashWrapper.setNewInstall();

                String flagPath = context.getApplicationInfo().dataDir + "/NewInstall";
                File flagFile = new File(flagPath);
                // A failed create is only logged, and the SDK flag set above stays in place.
                if (!flagFile.exists()) {
                    try {
                        flagFile.createNewFile();
                    } catch (IOException e) {
                        Logger2.logException(e);
                    }
                }
            }
        }
    }
}
