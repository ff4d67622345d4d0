/*
 * Default pay SDK init callback, used when the caller passes no listener; it only writes log lines
 * and takes no other action.
 */
package cn.brivovia.live.helper;

import android.text.TextUtils;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import cn.brivovia.library.stat.log.StatLogger;

final class SdkInitCallback implements SDKCallbackListener {
    SdkInitCallback() {
    }

    public final void onErrorResponse(SDKError error) {
        String message = error.getMessage();
        // An empty or null SDK message is replaced by fixed text, so the warning always says
        // something.
        StatLogger.warn("init sdk " + (TextUtils.isEmpty(message) ? "SDK occur error!" : message), new Object[0]);
    }

    public final void onSuccessful(int requestCode, Response response) {
        StatLogger.debug("init sdk succ", new Object[0]);
    }
}
