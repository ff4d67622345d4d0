// Stand-in for the crash SDK's callback interface (com.uc.crashsdk.export, not served): the calls
// the app's CrashClientImpl receives from CrashApi.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File file, String fileType);

    void onCrashRestarting(boolean isJava);

    boolean onAddCrashStats(int type, int count);

    String onGetCallbackInfo(String argument);
}
