/*
 * One-shot timer task from CrashHelper.startUploadTimer that asks CrashWrapper to upload the crash
 * logs.
 */
package cn.brivovia.live.crash;

import java.util.TimerTask;

final class UploadTask extends TimerTask {

    @Override
    public void run() {
        CrashWrapper.uploadCrashLogs();
    }
}
