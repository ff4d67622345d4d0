/*
 * Fetches a page of viewing history by status, offset, size and uuid from the v2 view-history
 * endpoint, with data and memory caching off. Parameters are read from a Bundle at construction,
 * and status comes from getStatus, which subclasses override. parseResult returns a passing result
 * as a Bundle of state code, message and data JSON string, or throws CustomRequestException.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public class ViewHistoryListRequest extends ApiRequestTask {

    private int status;
    private int offset;
    private int size;
    private String uuid;

    public ViewHistoryListRequest(Bundle parameters) {
        // getStatus is called from the constructor, so a subclass override sets status before the
        // subclass constructor body runs. Overrides must therefore return a value without using
        // subclass fields.
        this.status = getStatus();
        // Bundle.getInt yields 0 for a missing key and getString yields null, so absent offset,
        // size or uuid are read as 0, 0 and null.
        this.offset = parameters.getInt("offset");
        this.size = parameters.getInt("size");
        this.uuid = parameters.getString("uuid");
    }

    protected int getStatus() {
        return 1;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v2/ViewClientApiController/getViewHistoryList");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        JSONObject jsonObject = new JSONObject();
        ScreenUtil.put(jsonObject, "status", status);
        ScreenUtil.put(jsonObject, "offset", offset);
        ScreenUtil.put(jsonObject, "size", size);
        ScreenUtil.put(jsonObject, "uuid", uuid);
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
