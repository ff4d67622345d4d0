/*
 * Combines two calls into one request to the combine endpoint, with both caches off: the ad item
 * lists for a set of position ids, and the first page of the star list. execute builds one JSON
 * body with one sub-request per service path, each holding a service name and its own data object.
 * parseResult splits the combined reply back into two strings, ad_result and star_result.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdAndStarListRequest extends ApiRequestTask
{
    /**
     * Position ids in the order the constructor's list gave them, sent as positionIds in the ad
     * sub-request.
     */
    private JSONArray idList;
    private int dayOffset;
    private int offset;
    private int size;

    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/CombineClientApiController/invoke");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }
    /**
     * @param list 广告位id列表
     */
    public AdAndStarListRequest(List<Integer> list ) {
        idList = new JSONArray();
        // An empty list yields an empty positionIds array; a null list throws NullPointerException
        // in this loop.
        for(Integer item : list){
            idList.put(item);
        }

        // The star list takes no constructor arguments, so each instance asks for the first page:
        // dayOffset 0, offset 0 and size 10.
        this.dayOffset = 0;
        this.offset = 0;
        this.size = 10;
    }

    public Bundle execute(Context context, Request request) {
        JSONObject root = new JSONObject();

        {//获取广告
            JSONObject tempObj = new JSONObject();
            ScreenUtil.put(tempObj, "service", "/api/client/v1/AdClientApiController/getAdItemLists");

            JSONObject data = new JSONObject();
            ScreenUtil.put(data, "positionIds", idList);
            ScreenUtil.put(tempObj, "data", data);

            // The sub-request is keyed by its own service path, and parseResult reads the reply
            // under that same key, so the two strings must match.
            ScreenUtil.put(root, "/api/client/v1/AdClientApiController/getAdItemLists", tempObj);
        }
        {//获取Star列表
            JSONObject tempObj = new JSONObject();
            ScreenUtil.put(tempObj, "service", "/api/client/v1/StarClientApiController/list");

            JSONObject data = new JSONObject();
            ScreenUtil.put(data, "dayOffset", this.dayOffset);
            ScreenUtil.put(data, "offset", this.offset);
            ScreenUtil.put(data, "size", this.size);
            ScreenUtil.put(tempObj, "data", data);
            ScreenUtil.put(root, "/api/client/v1/StarClientApiController/list", tempObj);

        }
        Bundle b = executeRequest(context, request, 8, root);
        return b;
    }

    @Override
    protected Bundle parseResult(Result result)
    {
        // A failed check throws CustomRequestException with the server's message and code, so no
        // Bundle is returned.
        if (!(result.checkResult()))
        {
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle b = new Bundle();
        JSONObject content = (JSONObject)result.getData();
        b.putLong("code", result.getStateCode());
        b.putString("msg", result.getStateMsg());

        {
            JSONObject tempObj = ScreenUtil.getJSONObject(content, "/api/client/v1/AdClientApiController/getAdItemLists");
            b.putString("ad_result", ScreenUtil.getString(tempObj, "data"));
        }
        {
            JSONObject tempObj = ScreenUtil.getJSONObject(content, "/api/client/v1/StarClientApiController/list");
            b.putString("star_result", ScreenUtil.getString(tempObj, "data"));
        }
        return b;
    }
}
