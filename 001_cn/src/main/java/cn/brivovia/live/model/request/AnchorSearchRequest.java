/*
 * Searches anchors by keyword, asking for one page of 20 from the given offset, with data and
 * memory caching turned off. execute builds the JSON body from the stored fields and passes it to
 * executeRequest. parseResult turns a passing Result into a Bundle holding the state code, message
 * and data JSON string, and throws CustomRequestException for any other result.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class AnchorSearchRequest extends ApiRequestTask {

    private String keyword;
    private int offset;

    public AnchorSearchRequest(String keyword, int offset) {
        this.keyword = keyword;
        this.offset = offset;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/AnchorClientApiController/search");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        JSONObject jsonObject = new JSONObject();
        ScreenUtil.put(jsonObject, "keyword", keyword);
        ScreenUtil.put(jsonObject, "offset", offset);
        ScreenUtil.put(jsonObject, "size", 20);
        return executeRequest(context, request, 8, jsonObject);
    }

    @Override
    protected Bundle parseResult(Result result) {
        if (result.checkResult()) {
            final Bundle bundle = new Bundle();
            final org.json.JSONObject jsonObject = (org.json.JSONObject) result.getData();
            // Echo the query back so the caller can match the page to its search
            ScreenUtil.put(jsonObject, "offset", offset);
            // put writes into the result's data object itself, so the echoed offset and keyword
            // become part of the string stored below.
            ScreenUtil.put(jsonObject, "keyword", keyword);
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            bundle.putString("key_bundle_result", jsonObject.toString());
            return bundle;
        } else {
            // The exception carries the server's state message and code, so no Bundle is returned
            // on failure.
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }
    }
}
