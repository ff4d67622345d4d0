/*
 * Updates a user's two consumption settings through the pay-setting endpoint, with data and memory
 * caching off. The flags are fixed at construction and sent as integers. parseResult returns a
 * passing result as a Bundle of state code, message and data JSON string, and throws
 * CustomRequestException otherwise.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class PaySettingUpdateRequest extends ApiRequestTask {

    private long uid;
    private boolean packageConsume;
    private boolean silverConsume;

    public PaySettingUpdateRequest(long uid, boolean packageConsume, boolean silverConsume) {
        this.uid = uid;
        this.packageConsume = packageConsume;
        this.silverConsume = silverConsume;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/PaySettingClientApiController/updateSetting");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        JSONObject jsonObject = new JSONObject();
        // uid goes out as a long, unlike the int ids used by the other requests here.
        ScreenUtil.put(jsonObject, "uid", uid);
        // Each boolean is sent as 1 or 0: packageConsume true and silverConsume false gives
        // packageComsume 1 and silverComsume 0. The keys keep this spelling, unlike the field
        // names.
        ScreenUtil.put(jsonObject, "packageComsume", packageConsume ? 1 : 0);
        ScreenUtil.put(jsonObject, "silverComsume", silverConsume ? 1 : 0);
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
