/*
 * Queries one user's account amount. The constructor stores uid, and execute sends it as the
 * body's only field to the account endpoint. parseResult returns code, msg and the reply data as a
 * JSON string under key_bundle_result.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class PaymentAccountRequest extends ApiRequestTask {

    /**
     * This field has no access modifier, so other classes in this package can read or change it
     * before execute runs.
     */
    long uid;

    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/PaymentClientApiController/getAccount");
        request.setDataCacheEnabled(false);
        // Like the data cache, memory caching stays
        // off.
        request.setMemoryCacheEnabled(false);
    }

    /**
     * 用户金额查询
     */
    public PaymentAccountRequest(long uid) {
        this.uid = uid;
    }

    public Bundle execute(Context context, Request request) {
        JSONObject root = new JSONObject();

        // The primitive long is passed without explicit boxing, unlike the other requests here.
        ScreenUtil.put(root, "uid", this.uid);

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
        b.putString("key_bundle_result", content.toString());

        return b;
    }
}
