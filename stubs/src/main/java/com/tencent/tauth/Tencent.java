package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry point (the SDK and the QQ app can't be had). shareToQQ
 * takes the share request as QQ would: a default share (req_type 1) needs a title and a target
 * url, otherwise it fails with the SDK's parameter error. A valid request is answered on the main
 * thread, as QQ answers when the user comes back: done, or cancelled when the user's answer
 * (system property share.answer) is "cancel".
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
        Log.i("Tencent", "share to QQ for app " + appId + ": " + params);
        final boolean valid = params.getInt("req_type", 1) != 1
                || (!TextUtils.isEmpty(params.getString("title")) && !TextUtils.isEmpty(params.getString("targetUrl")));
        final boolean cancelled = "cancel".equals(System.getProperty("share.answer"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(new UiError());
                } else if (cancelled) {
                    listener.onCancel();
                } else {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("ret", 0);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    listener.onComplete(response);
                }
            }
        });
    }
}
