/*
 * Receives callbacks from the crash SDK once CrashWrapper.initialize hands it an instance. It logs
 * generated logs and restarts, forwards crash counts to the stats event in CrashHelper, and
 * answers the vm info: query that CrashWrapper.start registers with the current heap figures.
 */
package cn.brivovia.live.crash;

import cn.brivovia.live.common.log.Logger2;

import com.uc.crashsdk.export.ICrashClient;

import java.io.File;

class CrashClientImpl implements ICrashClient {

    @Override
    public void onLogGenerated(File file, String fileType) {
        Logger2.logDebug("CrashWrapper", "onLogGenerated: " + file + ", type: "
                + fileType + ", isCrash: " + isCrashType(fileType)
                + ", exist: " + file.exists() + ", len: " + file.length());
    }

    private boolean isCrashType(String fileType) {
        if (fileType == null || "".equals(fileType)) {
            return false;
        }

        // Only these three type strings count as crashes, and the result is used for logging
        // alone.
        return ("java".equals(fileType) || "java/oom".equals(fileType) || "jni".equals(fileType));
    }

    @Override
    public void onCrashRestarting(boolean isJava) {
        Logger2.logDebug("CrashWrapper", "onCrashRestarting, isJava: " + isJava);
    }

    @Override
    public boolean onAddCrashStats(int type, int count) {
        Logger2.logDebug("CrashWrapper", "onAddCrashStats, key: " + type + ", count: " + count);
        // The count is passed straight through as the crash_times stats parameter.
        CrashHelper.reportCrashCount(count);
        return false;
    }

    // user define callback here.
    @Override
    public String onGetCallbackInfo(String argument) {
        Logger2.logDebug("CrashWrapper", "onGetCallbackInfo, description: " + argument);

        // Must match the key given to registerInfoCallback in CrashWrapper.start; any other
        // argument gets an empty string.
        if ("vm info:".equals(argument)) {
            return "MaxMemory: " + Runtime.getRuntime().maxMemory() + "\n" +
                    "TotalMemory: " + Runtime.getRuntime().totalMemory() + "\n" +
                    "FreeMemory: " + Runtime.getRuntime().freeMemory();
        }

        return "";
    }
}
