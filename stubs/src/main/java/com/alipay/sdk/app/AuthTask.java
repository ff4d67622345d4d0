package com.alipay.sdk.app;

import android.app.Activity;

import java.util.UUID;

/**
 * Stand-in for the Alipay auth SDK's AuthTask (com.alipay.sdk:alipaysdk-android, not served), a
 * sign-in service. There is no Alipay app to sign in with: every auth of a well-formed auth info
 * (one naming its app_id) passes as the user's consent, with a fresh auth code, in the SDK's result
 * form; an auth info without app_id is refused with the SDK's parameter error 4001.
 */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Blocks as the SDK does, so callers run it off the main thread. */
    public String auth(String authInfo) {
        if (authInfo == null || !authInfo.contains("app_id=")) {
            return "resultStatus={4001};memo={参数错误};result={}";
        }
        String authCode = UUID.randomUUID().toString().replace("-", "");
        return "resultStatus={9000};memo={处理成功};result={success=\"true\"&result_code=\"200\""
                + "&auth_code=\"" + authCode + "\"&alipay_open_id=\"\"&user_id=\"\"}";
    }
}
