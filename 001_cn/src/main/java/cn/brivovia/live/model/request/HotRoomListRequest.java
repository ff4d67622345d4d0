/*
 * Requests one page of the hot room list with both caches off. The constructor takes offset and
 * size from a Bundle, execute sends them as the JSON body, and parseResult passes the whole reply
 * data on as a JSON string under key_bundle_result.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class HotRoomListRequest extends ApiRequestTask
{
    private int offset;
    private int size;

    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/RoomClientApiController/hotList");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    public HotRoomListRequest(Bundle bundle) {
        // Bundle.getInt returns 0 for an absent key, so a Bundle without offset or size sends 0
        // for that value.
        this.offset = bundle.getInt("offset");
        this.size = bundle.getInt("size");
    }

    public Bundle execute(Context context, Request request) {
        JSONObject root = new JSONObject();
        ScreenUtil.put(root, "offset", Integer.valueOf(this.offset));
        ScreenUtil.put(root, "size", Integer.valueOf(this.size));


        Bundle b = executeRequest(context, request, 8, root);

        return b;
    }

    @Override
    protected Bundle parseResult(Result result)
    {
        // A failed result check throws CustomRequestException carrying the server's message and
        // code instead of returning a Bundle.
        if (!(result.checkResult()))
        {
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle b = new Bundle();
        JSONObject content = (JSONObject)result.getData();
        b.putLong("code", result.getStateCode());
        b.putString("msg", result.getStateMsg());
        b.putString("key_bundle_result", content.toString());

        return b;
    }
}
