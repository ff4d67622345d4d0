/*
 * Fetches the unfinished mission list for a room, user and date, with both caches off. The
 * constructor stores the three values, and execute sends them as the JSON body. parseResult
 * returns code, msg and the reply data as a JSON string under key_bundle_result.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class UnfinishedMissionListRequest extends ApiRequestTask {

    private String roomId;
    private int uid;
    /**
     * The date is sent as is, and its format is not checked here.
     */
    private String date;

    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/MissionClientApiController/getUnfinishMissionList");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    /**
     * 获取未完成的任务列表。
     */
    public UnfinishedMissionListRequest(String roomId, int uid, String date) {
        this.roomId = roomId;
        this.uid = uid;
        this.date = date;
    }

    public Bundle execute(Context context, Request request) {
        JSONObject root = new JSONObject();
        ScreenUtil.put(root, "roomId", this.roomId);
        ScreenUtil.put(root, "uid", Integer.valueOf(this.uid));
        // The body key is dt, not date, so the field name and the name in the request differ.
        ScreenUtil.put(root, "dt", this.date);

        Bundle b = executeRequest(context, request, 8, root);
        return b;
    }

    @Override
    protected Bundle parseResult(Result result) {
        // A failed check throws CustomRequestException with the server's message and code instead
        // of returning a Bundle.
        if (!(result.checkResult())) {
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
