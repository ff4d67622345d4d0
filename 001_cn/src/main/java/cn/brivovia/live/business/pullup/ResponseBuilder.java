/*
 * Shapes JSON replies as an object with data, result and msg keys, optionally adding the app's
 * version name to the data. A single shared instance is obtained through ResponseBuilderHolder.
 */
package cn.brivovia.live.business.pullup;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBuilder {

    private String resultKey = "result";

    private String messageKey = "msg";

    private String dataKey = "data";

    private String versionNameKey = "versionName";

    public static ResponseBuilder getInstance() {
        return ResponseBuilderHolder.instance;
    }

    public JSONObject buildResponseWithVersion(boolean result, String msg, Object data) {
        JSONObject resultJs = new JSONObject();
        try {
            String versionName = DeviceInfo.readVersionName(MyApplication.getInstance());
            // A JSONObject argument is modified in place to add versionName. Any other data is
            // replaced by a new object holding only versionName.
            if (data != null && data instanceof JSONObject) {
                ((JSONObject) data).put(versionNameKey, versionName);
            } else {
                data = new JSONObject();
                ((JSONObject) data).put(versionNameKey, versionName);
            }
            resultJs = buildResponse(result, msg, data);
        } catch (JSONException e) {
            Logger2.error(e);
        }
        return resultJs;
    }

    public JSONObject buildResponse(boolean result, String msg, Object data) {
        JSONObject js = new JSONObject();
        try {
            // With org.json, a null data or msg leaves that key out. For example, (true, "ok",
            // obj) gives {"data":obj,"result":true,"msg":"ok"}.
            js.put(dataKey, data);
            js.put(resultKey, result);
            js.put(messageKey, msg);
        } catch (JSONException e) {
            Logger2.error(e);
        }
        return js;
    }

}
