/*
 * Sends ucid and idolUcid to the cancel-follow endpoint of the client API, with data and memory
 * caching off. parseResult returns a passing result as a Bundle of state code, message and the
 * data JSON as a string. Any other result is thrown as CustomRequestException with the server's
 * message and code.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class CancelFollowRequest extends ApiRequestTask {

    private int ucid;
    private int idolUcid;

    public CancelFollowRequest(int ucid, int idolUcid) {
        this.ucid = ucid;
        this.idolUcid = idolUcid;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/FollowClientApiController/cancelFollow");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        JSONObject jsonObject = new JSONObject();
        ScreenUtil.put(jsonObject, "ucid", ucid);
        ScreenUtil.put(jsonObject, "idolUcid", idolUcid);
        // Both ids are sent as given; the constructor does no checks, so 0 or negative ids reach
        // the request unchanged.
        return executeRequest(context, request, 8, jsonObject);
    }

    @Override
    protected Bundle parseResult(Result result) {
        if (result.checkResult()) {
            final Bundle bundle = new Bundle();
            // The data is cast to JSONObject, so a result whose data is of another type fails here
            // with a ClassCastException.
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
