/*
 * Fetches one page of rooms relevant to roomId, size items from offset, with data and memory
 * caching off. execute writes the three stored values into the JSON body. parseResult packs a
 * passing result's state code, message and data JSON string into a Bundle, and otherwise throws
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

public final class RelevantRoomListRequest extends ApiRequestTask {

    private int offset;
    private int size;
    private String roomId;

    /**
     * Arguments come in the order roomId, offset, size, unlike the field order. Neither number is
     * checked, so 0 or negative values are sent as given.
     */
    public RelevantRoomListRequest(String roomId, int offset, int size) {
        this.offset = offset;
        this.size = size;
        this.roomId = roomId;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/RoomClientApiController/relevantList");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        JSONObject jsonObject = new JSONObject();
        ScreenUtil.put(jsonObject, "offset", offset);
        ScreenUtil.put(jsonObject, "size", size);
        ScreenUtil.put(jsonObject, "roomId", roomId);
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
