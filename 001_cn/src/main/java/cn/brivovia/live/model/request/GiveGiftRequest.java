/*
 * Sends a gift by posting giftId, giftNum, anchorUid, fansUid and fromPackage to the give-gift
 * endpoint, with data and memory caching off. The five values are fixed at construction and
 * written into one JSON body by execute. parseResult returns a passing result as a Bundle with
 * state code, message and data JSON string, and otherwise throws CustomRequestException with the
 * server's message and code.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class GiveGiftRequest extends ApiRequestTask {

    private int giftId;
    private int giftNum;
    private int anchorUid;
    private int fansUid;
    private int fromPackage;

    /**
     * Values are stored unchecked, so a giftNum of 0 or below, or any fromPackage value, is sent
     * exactly as given.
     */
    public GiveGiftRequest(int giftId, int giftNum, int anchorUid, int fansUid, int fromPackage) {
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.anchorUid = anchorUid;
        this.fansUid = fansUid;
        this.fromPackage = fromPackage;
    }

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/GiftClientApiController/giveGift");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        JSONObject jsonObject = new JSONObject();
        ScreenUtil.put(jsonObject, "giftId", giftId);
        ScreenUtil.put(jsonObject, "giftNum", giftNum);
        ScreenUtil.put(jsonObject, "anchorUid", anchorUid);
        ScreenUtil.put(jsonObject, "fansUid", fansUid);
        ScreenUtil.put(jsonObject, "fromPackage", fromPackage);
        return executeRequest(context, request, 8, jsonObject);
    }

    @Override
    protected Bundle parseResult(Result result) {
        if (result.checkResult()) {
            final Bundle bundle = new Bundle();
            final org.json.JSONObject jsonObject = (org.json.JSONObject) result.getData();
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            // Receivers get the data only as a string under key_bundle_result and must parse it
            // back into JSON.
            bundle.putString("key_bundle_result", jsonObject.toString());
            return bundle;
        } else {
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }
    }
}
