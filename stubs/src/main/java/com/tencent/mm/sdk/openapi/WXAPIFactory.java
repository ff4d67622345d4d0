package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the WeChat SDK's factory (the SDK and the WeChat app can't be had). Its api plays
 * an installed WeChat (package com.tencent.mm) that takes chat and timeline shares: sendReq hands
 * over a request whose message holds valid content and answers whether it was handed over. WeChat
 * answers the app through the app's WXEntryActivity, which this app doesn't have.
 */
public class WXAPIFactory {
    /** The api level of a WeChat that shares to the timeline. */
    static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = standin.Share.installed(context, "com.tencent.mm");
                return registered;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                boolean sent = registered && req.checkArgs();
                Log.i("WXAPI", (sent ? "sent to WeChat: " : "refused: ") + req);
                return sent;
            }

            @Override
            public int getWXAppSupportAPI() {
                return standin.Share.installed(context, "com.tencent.mm") ? TIMELINE_SUPPORTED_SDK_INT : 0;
            }
        };
    }
}
