package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Weibo SDK's factory (the SDK and the Weibo app can't be had). Its api plays an
 * installed Weibo app (package com.sina.weibo): sendRequest takes the share request and answers
 * the way Weibo does, by starting the calling activity again (single top, so it arrives in
 * onNewIntent) with the answer, which handleWeiboResponse reads: failed when the request holds no
 * valid content, else done, or cancelled when the user's answer (system property share.answer) is
 * "cancel". Without the Weibo app nothing is sent and no download is offered.
 */
public class WeiboShareSDK {
    static final String EXTRA_CODE = "_weibo_resp_errcode";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return standin.Share.installed(context, "com.sina.weibo");
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
                // no download of the Weibo app is offered, so the listener is never asked
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                if (!isWeiboAppInstalled() || !(context instanceof Activity)) {
                    return false;
                }
                int code = !request.checkArgs() ? 2 : "cancel".equals(System.getProperty("share.answer")) ? 1 : 0;
                Log.i("WeiboShareSDK", "share for app " + appKey + " answered " + code);
                Intent answer = new Intent(context, context.getClass());
                answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                answer.putExtra(EXTRA_CODE, code);
                answer.putExtra(EXTRA_TRANSACTION, request.transaction);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_CODE, 2);
                response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
