/*
 * Fetches a user's worth value of a given type, with caching off. The constructor stores ucid and
 * worthType, and execute sends both as the JSON body to the star worth endpoint. parseResult
 * returns code, msg and the reply data as a JSON string.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class StarWorthRequest extends ApiRequestTask {

    private long ucid;
    private int worthType;

    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/StarClientApiController/myWorth");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    /**
     *  获取用户的worth值
     */
    public StarWorthRequest(long ucid, int worthType) {
    this.ucid = ucid;
    this.worthType = worthType;
}
    public Bundle execute(Context context, Request request) {
        JSONObject root = new JSONObject();
        ScreenUtil.put(root, "ucid", Long.valueOf(this.ucid));
        // worthType is passed through as given, and no set of allowed values is checked here.
        ScreenUtil.put(root, "worthType", Integer.valueOf(this.worthType));

        Bundle b = executeRequest(context, request, 8, root);
        return b;
    }

    @Override
    protected Bundle parseResult(Result result) {
        // A failed check throws CustomRequestException with the server's message and code.
        if (!(result.checkResult())) {
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle b = new Bundle();
        JSONObject content = (JSONObject)result.getData();
        b.putLong("code", result.getStateCode());
        b.putString("msg", result.getStateMsg());
        // The result is stored under key_bundle_result, like the other single-call requests here.
        b.putString("key_bundle_result", content.toString());

        return b;
    }
}
