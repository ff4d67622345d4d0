/*
 * Sends client log lines to the log service with the same envelope as LiveClientApi: a timestamp
 * id, the common client parameters and a data map, posted through RequestSender with a default
 * 2500 ms timeout.
 */
package cn.brivovia.live.business.liveapi;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.config.AppConfig;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.List;

public class LogClientApi {

    private static Request newLogRequest (String tag, String path, String version, HashMap data, ResponseCallback callback, boolean accessCache) {
        return newLogRequestWithTimeout(tag, path, version, data, callback, accessCache, 2500);
    }

    private static Request newLogRequestWithTimeout(String tag, String path, String version, HashMap data, ResponseCallback callback, boolean accessCache, int timeout) {
        String url = AppConfig.url("http://log.example/api/client/") + version + path;
        HashMap apiParams = new HashMap();

        GeneralUtil.putMapValue(apiParams, "id", System.currentTimeMillis());
        GeneralUtil.putMapValue(apiParams, "client", GeneralUtil.buildCommonParams());
        GeneralUtil.putMapValue(apiParams, "data", data);

        // LOW priority lets queued API calls, which are sent at HIGH, be served first.
        Request request = RequestSender.sendRequest(tag, url, apiParams, callback, accessCache, path, MyApplication.getInstance(), timeout, Request.Priority.LOW);
        return request;
    }

    public static Request uploadLogContents(String tag, List<String> contents, ResponseCallback callback) {

        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "contents", contents);

        // Log uploads are never cached, though the path is still passed on as the cache flag.
        Request request = newLogRequest(tag, "/LogClientApiController/biz", "v1", data, callback, false);
        return request;
    }

}
