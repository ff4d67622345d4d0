/*
 * Requests one page of the listByGuild room list for a given roomId, with both caches off. execute
 * sends offset, size and roomId as the JSON body, and parseResult hands the whole reply data back
 * as a JSON string under key_bundle_result.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class RoomListByGuildRequest extends ApiRequestTask {

   
    private int offset;
    private int size;
    private String roomId;

    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/RoomClientApiController/listByGuild");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    /**
     *  获取频道直播间列表
     * @param roomId 房间id
     * @param offset 开始查询的位置
     * @param size 每次查询多少位
     */
    public RoomListByGuildRequest (String roomId, int offset, int size) {
        // Values are stored as given. offset and size are not range-checked, so a negative or zero
        // value reaches the server unchanged.
        this.offset = offset;
        this.size = size;
        this.roomId = roomId;
    }

    public Bundle execute(Context context, Request request) {
        JSONObject root = new JSONObject();
        ScreenUtil.put(root, "offset", Integer.valueOf(this.offset));
        ScreenUtil.put(root, "size", Integer.valueOf(this.size));
        ScreenUtil.put(root, "roomId", this.roomId);

        Bundle b = executeRequest(context, request, 8, root);
        return b;
    }

    @Override
    protected Bundle parseResult(Result result) {
        // A failed check throws CustomRequestException carrying the server's message and code, so
        // no Bundle is returned.
        if (!(result.checkResult())) {
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle b = new Bundle();
        JSONObject content = (JSONObject)result.getData();
        b.putLong("code", result.getStateCode());
        b.putString("msg", result.getStateMsg());
        // The whole data object is kept as text for the caller to parse.
        b.putString("key_bundle_result", content.toString());

        return b;
    }
}
