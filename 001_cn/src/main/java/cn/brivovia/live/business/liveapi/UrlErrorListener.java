/*
 * Turns any Volley request failure into one fixed LiveApiClientException with code 500 for a
 * ResponseCallback, after logging the request url and the error text.
 */
package cn.brivovia.live.business.liveapi;

import cn.brivovia.live.common.log.Logger2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UrlErrorListener implements Response.ErrorListener {

    final String url;
    final ResponseCallback callback;
    UrlErrorListener(String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.d("Url: %s,onErrorResponse: %s", url, error.toString());
        final LiveApiClientException e = new LiveApiClientException("客官请喝杯茶,服务器要歇会啦~", "客官请喝杯茶,服务器要歇会啦~", 500);
        // Exceptions thrown by the callback are caught and logged here, so they never reach
        // Volley's error delivery.
        try {
            callback.onError(e);
        } catch (Exception e1) {
            Logger2.error(e1);
        }
    }
}
