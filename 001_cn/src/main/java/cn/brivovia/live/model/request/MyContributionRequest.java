/*
 * Asks for one fan's contribution in one room. The constructor stores roomId and fansUcid, and
 * execute sends them as the JSON body to the contribution endpoint with both caches off.
 * parseResult returns code, msg and the whole reply data as a JSON string.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class MyContributionRequest extends ApiRequestTask {

    private String roomId;
    private int fansUcid;

    protected void configureRequest(Request request)
    {
        request.setRequestPath("/api/client/v1/ContributionClientApiController/myContribution");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    /**
     * 获取用户贡献值
     */
    public MyContributionRequest(String roomId, int fansUcid) {
        this.roomId = roomId;
        this.fansUcid = fansUcid;
    }

    public Bundle execute(Context context, Request request) {
        JSONObject root = new JSONObject();
        ScreenUtil.put(root, "roomId", this.roomId);
        // fansUcid is an int here and goes into the body boxed as an Integer.
        ScreenUtil.put(root, "fansUcid", Integer.valueOf(this.fansUcid));

        Bundle b = executeRequest(context, request, 8, root);
        return b;
    }

    @Override
    protected Bundle parseResult(Result result) {
        // When checkResult fails, CustomRequestException carries the server's message and code and
        // no Bundle is built.
        if (!(result.checkResult())) {
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle b = new Bundle();
        JSONObject content = (JSONObject)result.getData();

        b.putLong("code", result.getStateCode());
        b.putString("msg", result.getStateMsg());
        // The full data object is passed on unparsed, and callers decode the string themselves.
        b.putString("key_bundle_result", content.toString());

        return b;
    }
}
