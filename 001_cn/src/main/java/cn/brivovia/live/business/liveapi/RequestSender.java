/*
 * Turns an API envelope into a queued Volley request. When the network is available it serializes
 * the map to JSON with Gson, gzips it, encrypts it with M9EncryptTools and builds a
 * ByteArrayRequest whose listeners carry the URL and the callback. Without a network, or when
 * serialization or compression fails, it reports through callback.onError and returns null.
 */
package cn.brivovia.live.business.liveapi;

import android.content.Context;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.net.http.ByteArrayRequest;
import cn.brivovia.live.common.net.http.RequestBuilder;
import cn.brivovia.live.common.util.GzipUtil;
import cn.brivovia.live.common.util.NetworkUtil;
import cn.brivovia.live.common.util.security.M9EncryptTools;

import com.android.volley.Request;

import java.util.HashMap;

public class RequestSender {

    public static <T> Request sendRequest (String tag,
                                          String url,
                                          HashMap data,
                                          ResponseCallback callback,
                                          boolean cacheable,
                                          String cacheFlag,
                                          Context context,
                                          int timeoutMs,
                                          Request.Priority priority) {

        ByteArrayRequest request = null;

        // Checked before any other work, so an offline call skips serialization and receives code
        // 501 synchronously, before sendRequest returns.
        if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
            byte[] requestBytes = null;

            try {
                requestBytes = GzipUtil.gzipCompress(GeneralUtil.gson.toJson(data));
            } catch (Exception e) {
                Logger2.log(e);
                // Code 502 marks a failure to build the request body; the callback runs on the
                // calling thread and nothing is queued.
                callback.onError(new LiveApiClientException("请求数据异常", "请求数据异常", 502));
                return null;
            }

            // Compression comes before encryption, and ResponseListener reverses both steps in the
            // opposite order: it decrypts first, then decompresses.
            byte[] encryptedRequestBytes = M9EncryptTools.encrypt(requestBytes);

            // ResponseListener receives the URL as its tag and cacheFlag as its cache key.
            request = new RequestBuilder(url, encryptedRequestBytes, new ResponseListener(url, data, cacheable, context, cacheFlag, callback), new UrlErrorListener(url, callback))
                    .setTimeoutMs(timeoutMs)
                    .setPriority(priority)
                    .build();
            // This tag is what Volley's cancelAll(tag) matches on.
            request.setTag(tag);
            com.android.http.a.a().b().add(request);
        } else {
            String errMsg = MyApplication.getInstance().getResources().getString(R.string.no_net_available);
            LiveApiClientException noLine = new LiveApiClientException(errMsg, errMsg, 501);
            callback.onError(noLine);
        }

        return request;
    }

}
