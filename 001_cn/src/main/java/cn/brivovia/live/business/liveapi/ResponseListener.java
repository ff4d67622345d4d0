/*
 * Handles a raw Volley response body: it decrypts the bytes with M9EncryptTools, gunzips them,
 * parses the UTF-8 JSON into a CommonResp and branches on the state code. On success it caches the
 * data under the request path when asked and hands the data element to onSuccess. Any other code,
 * or any exception while decoding, becomes a LiveApiClientException passed to onError.
 */
package cn.brivovia.live.business.liveapi;

import android.content.Context;

import cn.brivovia.live.business.liveapi.ddl.CommonResp;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.GzipUtil;
import cn.brivovia.live.common.util.security.M9EncryptTools;
import cn.brivovia.live.db.CacheCommonDaoUtil;

import com.android.volley.Response;

import java.util.HashMap;

final class ResponseListener implements Response.Listener<byte[]> {

    /**
     * Holds the request URL as passed by RequestSender, and is read only for logging.
     */
    final String tag;
    final HashMap params;
    final ResponseCallback callback;
    final Context context;
    /**
     * The endpoint path, so every cached response from one endpoint uses the same key.
     */
    final String cacheKey;
    final boolean cacheable;

    ResponseListener(String tag, HashMap param, boolean cacheable, Context context, String cacheKey, ResponseCallback callback) {
        this.tag = tag;
        this.params = param;
        this.cacheable = cacheable;
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onResponse(byte[] response) {
        // Set just before onSuccess, so an exception thrown inside the caller's onSuccess is
        // logged but not reported again through onError. Failures in decoding or caching still
        // reach onError.
        boolean successDelivered = false;
        try {
            byte[] responseBytes = GzipUtil.gzipDecompress(M9EncryptTools.decrypt(response));
            String responseContent = new String(responseBytes, "UTF-8");

            // Logs only the envelope's keys, not their values.
            Logger2.log("volley %s:%s", tag, params.keySet());

            CommonResp baseResp = GeneralUtil.gson.fromJson(responseContent, CommonResp.class);

            // 2000000 is the server's success code
            if (2000000 == baseResp.getState().getCode()) {
                if (cacheable) {
                    // Stores the data element's JSON text and the response's tag, only after a
                    // success code. A failing write falls into the catch and reports 501 instead
                    // of delivering the data.
                    CacheCommonDaoUtil.cacheHttpRespContent(context, baseResp.getData().toString(), cacheKey, baseResp.getTag());
                }

                successDelivered = true;
                callback.onSuccess(baseResp.getData());
            } else {
                // Non-success codes pass the server's message as the text to show, along with the
                // server's code unchanged.
                LiveApiClientException apiException = new LiveApiClientException(baseResp.getState().getMsg(), "客官请喝杯茶,服务器要歇会啦~", baseResp.getState().getCode());
                callback.onError(apiException);
            }

        } catch (Exception e) {
            Logger2.log(e);
            if (successDelivered) {
                return;
            }
            // Any failure while decrypting, decompressing or parsing, including a response without
            // a state, ends here as code 501.
            LiveApiClientException unknowErrorException = new LiveApiClientException("系统异常", "系统异常", 501);
            callback.onError(unknowErrorException);
        }
    }
}
