// Stand-in for the crash SDK's settings (com.uc.crashsdk.export, not served). The stand-in CrashApi
// reads the log prefix, folder, file name and file count; the other settings tune the native
// recorder and are kept only as set.
package com.uc.crashsdk.export;

public class CustomInfo {
    public String mCrashLogPrefix;
    public String mTagFilesFolderName;
    public String mCrashLogsFolderName;
    public int mMaxCrashLogFilesCount;
    public int mMaxJavaLogcatLineCount;
    public int mMaxNativeLogcatLineCount;
    public int mMaxUnexpLogcatLineCount;
    public String mJavaCrashLogFileName;
    public String mNativeCrashLogFileName;
    public String mUnexpCrashLogFileName;
    public int mUnexpDelayMillSeconds;
    public boolean mUnexpOnlyAnr;
    public boolean mUploadUcebuCrashLog;
    public boolean mCopyCrashLogToSdcard;
    public boolean mZipLog;
    public String mZippedLogExtension;
    public int mLogMaxBytesLimit;
    public int mLogMaxUploadBytesLimit;
    public long mMaxUploadBytesPerDay;
    public boolean mOverrideLibcMalloc;
    public boolean mModifyAbortCode;
    public int mCrashRestartInterval;
    public boolean mIsUsedByUCM;
    public boolean mDebugCrashSDK;
    public boolean mEncryptLog;
    public String mEncryptedLogExtension;
}
