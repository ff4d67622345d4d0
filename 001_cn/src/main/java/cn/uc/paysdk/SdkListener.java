/*
 * Holds, in one shared instance, the activity used for init and whether init has succeeded.
 */
package cn.uc.paysdk;

import android.app.Activity;

/**
 * 记录初始化所用的界面和初始化是否已成功
 */
class SdkListener {

    private static final SdkListener sInstance = new SdkListener();

    private Activity activity;
    private boolean initSuccess;

    static SdkListener getSdkListener() {
        return sInstance;
    }

    void init(Activity activity) {
        this.activity = activity;
        // A new init clears any earlier success until onInitSuccess runs again.
        initSuccess = false;
    }

    void onInitSuccess() {
        initSuccess = true;
    }
}
