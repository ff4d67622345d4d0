/*
 * Provides startup helpers for crash reporting: a one-shot timer that triggers the crash log
 * upload, a flag-file check that decides whether this launch counts as a new install, and a stats
 * event for crash counts.
 */
package cn.brivovia.live.crash;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.stats2.StatsEventBuilder;
import cn.brivovia.live.common.stats2.StatsHelper;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class CrashHelper {

    /**
     * 启动发送crash日志的定时器
     */
    public static void startUploadTimer() {
        // A fresh Timer is created per call and runs UploadTask once, 10000 ms later, on that
        // timer's own thread.
        Timer timer = new Timer();
        timer.schedule(
                new UploadTask(),
                10000L
        );
    }

    /**
     * 读取并消耗更新标记，以便设置NewInstall和HasStart
     *
     * @param dataDirPath
     * @return true表示新装/更新，false表示正常启动
     */
    public static boolean consumeNewInstallFlag(String dataDirPath) {
        boolean newInstall = false;
        final String INSTALL_FLAG = "/NewInstall";
        String path = dataDirPath + INSTALL_FLAG;
        File installFlag = new File(path);
        // NewInstall is the file AppInstallReceiver writes, and deleting it makes an install or
        // update report true only once.
        if (installFlag.exists()) {
            installFlag.delete();
            newInstall = true;
        }
        String HAS_START_FLAG = "/HasStarted";
        path = dataDirPath + HAS_START_FLAG;
        File startFlag = new File(path);
        // A missing HasStarted file also counts as new: the first launch creates it and returns
        // true, a later plain launch returns false, and if creation fails every launch keeps
        // returning true.
        if (!startFlag.exists()) {
            try {
                startFlag.createNewFile();
            } catch (IOException e) {
                Logger2.logException(e);
            }
            newInstall = true;
        }
        return newInstall;
    }


    /**
     * 统计Crash次数
     *
     * @param crashTimes
     */
    public static void reportCrashCount(int crashTimes) {
        StatsEventBuilder statsEventBuilder = StatsEventBuilder.createWithEvent("app_crash");
        statsEventBuilder.setParam("crash_times", String.valueOf(crashTimes));
        StatsHelper.sendDelayed("app_crash", statsEventBuilder);
    }
}
