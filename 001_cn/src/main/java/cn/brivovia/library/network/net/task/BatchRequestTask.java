package cn.brivovia.library.network.net.task;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

/**
 * A call of one api of the batch endpoint: param ({"service", "data"}) goes under the key api - 1,
 * and the reply's data holds that api's reply, {"data": ...}, under the same key.
 */
public abstract class BatchRequestTask extends ApiRequestTask {

    private final JSONObject mData = new JSONObject();

    public BatchRequestTask(JSONObject param, int api) {
        ScreenUtil.put(mData, String.valueOf(api - 1), param);
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/CombineClientApiController/invoke");
    }

    @Override
    public Bundle execute(Context context, Request request) {
        return executeRequest(context, request, 8, mData);
    }
}
