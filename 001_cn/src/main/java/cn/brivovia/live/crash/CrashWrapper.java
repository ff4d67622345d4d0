/*
 * Wraps one static crash SDK instance. initialize builds it from custom settings, version info,
 * the CrashClientImpl callbacks and the upload address; start then loads the native library and
 * finishes process setup. The public methods other than initialize all call that instance, so
 * initialize must run first, since crashApi stays null until then. The debug and verbose switches
 * are read only while initialize builds the settings, so changing them takes effect only before
 * that call.
 */
package cn.brivovia.live.crash;

import android.content.Context;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.config.AppPaths;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

import java.io.File;

public class CrashWrapper {

    public static boolean debugMode = true;

    public static boolean verboseMode = false;

    /**
     * Copied once from verboseMode when the class loads, so later changes to verboseMode do not
     * reach it.
     */
    public static final boolean isDebugBuild = verboseMode;

    private static CrashApi crashApi = null;

    /**
     * 初始化crash SDK
     */
    public static void initialize(Context context) {

        Logger2.logDebug("CrashWrapper", "CrashWrapper.initialize");

        crashApi = CrashApi.createInstance(context, createCustomInfo(), createVersionInfo(),
                new CrashClientImpl(), AppConfig.url("http://crash-upload.example:8012/upload"), true, true, isDebugBuild);
    }

    public static void setNewInstall() {
        crashApi.setNewInstall();
    }

    public static void uploadCrashLogs() {
        Logger2.logDebug("CrashWrapper", "uploadCrashLogs, server url: " + crashApi.getCrashLogUploadUrl());
        crashApi.uploadCrashLogs();
    }

    public static void setForeground(boolean is) {
        crashApi.setForeground(is);
    }

    public static void onExit() {
        crashApi.onExit();
    }

    public static void registerThread(String crashMsg) {
        crashApi.registerThreadToNativeLog(crashMsg);
    }

    /**
     * 加载crash so并完成启动设置
     */
    public static void start(String libDirPath, boolean isNewInstall) {
        // The native library must be loaded before crashSoLoaded is reported, and the remaining
        // setup calls follow that notice in this order.
        loadCrashSo(libDirPath);
        Logger2.e("CrashWrapper", "crashSoLoaded");
        crashApi.crashSoLoaded();
        registerThread(null);
        crashApi.setMainProcess();
        crashApi.setForeground(true);
        if (isNewInstall) {
            Logger2.e("CrashWrapper", "setNewInstall");
            crashApi.setNewInstall();
        }
        Logger2.logDebug("CrashWrapper", "lastExitType: " + crashApi.getLastExitType());

        // 发送HTTP请求时的额外参数
        crashApi.addHeaderInfo("imei", DeviceInfo.getImeiSafe(MyApplication.getInstance()));
        crashApi.addHeaderInfo("AC Mode", "Software");
        crashApi.addHeaderInfo("country", "CN");

        // register the info callback
        crashApi.registerInfoCallback("vm info:", 273);
    }

    private static String createLogFileName(int type) {
        return null;
    }

    private static void loadCrashSo(String libraryPath) {
        final String soName = "libcrashsdk.so";
        // The path is joined without a separator, so libraryPath must end with a slash: /data/lib/
        // gives /data/lib/libcrashsdk.so. If that file is absent, loadLibrary looks for
        // libcrashsdk.so on the normal library search path.
        final String unzipedSo = libraryPath + soName;
        File unzipedSoFile = new File(unzipedSo);
        if (unzipedSoFile.exists()) {
            System.load(unzipedSo);
        } else {
            System.loadLibrary("crashsdk");
        }
    }

    private static CustomInfo createCustomInfo() {
        CustomInfo customInfo = new CustomInfo();

        customInfo.mCrashLogPrefix = "BrivoViaVideoLive";
        customInfo.mTagFilesFolderName = "BrivoViaVideoLive";
        customInfo.mCrashLogsFolderName = AppPaths.getCrashDir();
        customInfo.mMaxCrashLogFilesCount = 100;
        customInfo.mMaxJavaLogcatLineCount = 1500;
        customInfo.mMaxNativeLogcatLineCount = 3000;
        customInfo.mMaxUnexpLogcatLineCount = 1000;
        customInfo.mJavaCrashLogFileName = createLogFileName(16);
        customInfo.mNativeCrashLogFileName = createLogFileName(1);
        customInfo.mUnexpCrashLogFileName = createLogFileName(256);
        customInfo.mUnexpDelayMillSeconds = 60000;
        customInfo.mUnexpOnlyAnr = !verboseMode;
        customInfo.mUploadUcebuCrashLog = true;
        customInfo.mCopyCrashLogToSdcard = debugMode;
        customInfo.mZipLog = true;
        // mZipLog is set to true just above, so the extension here is always .gz.
        customInfo.mZippedLogExtension = (customInfo.mZipLog ? ".gz" : null);
        // Each size limit depends on debugMode: with the default true all three get -1, and with
        // false they become 1572864, 819200 and 3145728.
        customInfo.mLogMaxBytesLimit = (debugMode ? -1 : 1572864);
        customInfo.mLogMaxUploadBytesLimit = (!debugMode ? 819200 : -1);
        customInfo.mMaxUploadBytesPerDay = (debugMode ? -1L : 3145728L);
        customInfo.mOverrideLibcMalloc = verboseMode;
        customInfo.mModifyAbortCode = true;
        customInfo.mCrashRestartInterval = 3600;
        customInfo.mIsUsedByUCM = false;
        customInfo.mDebugCrashSDK = debugMode;

        customInfo.mEncryptLog = true;
        customInfo.mEncryptedLogExtension = customInfo.mZipLog ? ".jm" : ".jm";

        return customInfo;
    }

    private static VersionInfo createVersionInfo() {
        String subVer = null;
        VersionInfo versionInfo = new VersionInfo();
        try {
            // The last dot-separated segment of the package name becomes the sub version, so
            // cn.brivovia.live gives live; any exception here falls back to test.
            String[] ssList = TextUtil.splitByChar(MyApplication.getInstance().getPackageName(), '.');
            subVer = ssList[ssList.length - 1];
        } catch (Exception ex) {
            subVer = "test";
        }
        versionInfo.mSubVersion = subVer;
        versionInfo.mVersion = DeviceInfo.getCachedVersionName(MyApplication.getInstance());
        // Builds with AppConfig.debugMode set report an empty build sequence instead of
        // DeviceInfo.getBuildId().
        versionInfo.mBuildSeq = AppConfig.debugMode ? "" : DeviceInfo.getBuildId();
        return versionInfo;
    }
}
