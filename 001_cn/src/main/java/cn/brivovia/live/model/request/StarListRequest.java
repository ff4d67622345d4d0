/*
 * Fetches a page of the star list whose period key depends on type; the week and day subclasses
 * fix type at 0 and 1. execute sends the period offset along with size and offset. parseResult
 * returns a passing result as a Bundle of state code, message and data JSON string, or throws
 * CustomRequestException with the server's message and code.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public class StarListRequest extends ApiRequestTask {

    private int offset;
    private int size;
    private int type;
    /**
     * Private and never reassigned, so the weekOffset or dayOffset sent is always 0.
     */
    private int timeOffset = 0;

    /**
     * Arguments are type first, then offset and size, matching the subclass super calls.
     */
    public StarListRequest(int type, int offset, int size) {
        this.offset = offset;
        this.size = size;
        this.type = type;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/StarClientApiController/list");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        JSONObject jsonObject = new JSONObject();
        // type 0 ranks by week, type 1 by day
        if (type == 0) {
            ScreenUtil.put(jsonObject, "weekOffset", timeOffset);
        } else if (type == 1) {
            ScreenUtil.put(jsonObject, "dayOffset", timeOffset);
        }
        ScreenUtil.put(jsonObject, "size", size);
        ScreenUtil.put(jsonObject, "offset", offset);
        return executeRequest(context, request, 8, jsonObject);
    }

    @Override
    protected Bundle parseResult(Result result) {
        if (result.checkResult()) {
            final Bundle bundle = new Bundle();
            final org.json.JSONObject jsonObject = (org.json.JSONObject) result.getData();
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            bundle.putString("key_bundle_result", jsonObject.toString());
            return bundle;
        } else {
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }
    }
}
