/*
 * Combines two follow-service calls into one request to the combine endpoint, with caching off:
 * the idol room list and the recommended room list. ucid, offset and size from the constructor are
 * copied into both sub-requests, and only the idol room sub-request also sends status, fixed at 1.
 * parseResult finds each reply under the same path string used as its key in the body. It returns
 * each data object as a JSON string: result_1 for idol rooms and result_2 for recommendations.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class IdolRoomAndRecommendRoomRequest extends ApiRequestTask {

    private int offset;
    private int size;
    /**
     * Set only in the constructor, so every idol room sub-request from this class sends status 1.
     */
    private int status;
    private long ucid;

    public IdolRoomAndRecommendRoomRequest (long ucid, int offset, int size) {
        this.ucid = ucid;
        this.status = 1;
        this.offset = offset;
        this.size = size;
    }

    /**
     * Each path serves three roles: the service value, the key of its sub-request in the body, and
     * the key parseResult reads the reply under, so editing it changes all three together. Field
     * initializers run before the constructor body, so both paths are set before any method is
     * called.
     */
    private String idolRoomListPath = "/api/client/v1/FollowClientApiController/getIdolRoomList";
    private String recommendRoomListPath = "/api/client/v1/FollowClientApiController/getRecommendRoomList";

    protected void configureRequest(Request request) {
        request.setRequestPath("/api/client/v1/CombineClientApiController/invoke");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    public Bundle execute(Context context, Request request) {
        JSONObject root = new JSONObject();

        {// /api/client/v1/FollowClientApiController/getIdolRoomList

            JSONObject serviceObj = new JSONObject();
            JSONObject dataObj = new JSONObject();
            ScreenUtil.put(dataObj, "offset", Integer.valueOf(this.offset));
            ScreenUtil.put(dataObj, "size", Integer.valueOf(this.size));
            ScreenUtil.put(dataObj, "ucid", Long.valueOf(this.ucid));
            ScreenUtil.put(dataObj, "status", Integer.valueOf(this.status));
            ScreenUtil.put(serviceObj, "service", this.idolRoomListPath);
            ScreenUtil.put(serviceObj, "data", dataObj);
            ScreenUtil.put(root, this.idolRoomListPath, serviceObj);
        }

        {// /api/client/v1/FollowClientApiController/getRecommendRoomList
            JSONObject serviceObj = new JSONObject();
            JSONObject dataObj = new JSONObject();

            ScreenUtil.put(dataObj, "offset", Integer.valueOf(this.offset));
            ScreenUtil.put(dataObj, "size", Integer.valueOf(this.size));
            ScreenUtil.put(dataObj, "ucid", Long.valueOf(this.ucid));
            ScreenUtil.put(serviceObj, "service", this.recommendRoomListPath);
            ScreenUtil.put(serviceObj, "data", dataObj);
            ScreenUtil.put(root, this.recommendRoomListPath, serviceObj);
        }

        Bundle b = executeRequest(context, request, 8, root);

        return b;
    }

    @Override
    protected Bundle parseResult(Result result) {
        // A failed check throws CustomRequestException with the server's message and code, so
        // neither result is returned.
        if (!(result.checkResult())) {
            throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle b = new Bundle();
        JSONObject content = (JSONObject)result.getData();
        b.putLong("code", result.getStateCode());
        b.putString("msg", result.getStateMsg());

        {
            JSONObject tempObj = ScreenUtil.getJSONObject(content, this.idolRoomListPath);
            // data is read as a JSON object and serialised again with toString before it goes into
            // the Bundle.
            b.putString("result_1", ScreenUtil.getJSONObject(tempObj, "data").toString());
        }

        {
            JSONObject tempObj = ScreenUtil.getJSONObject(content, this.recommendRoomListPath);
            b.putString("result_2", ScreenUtil.getJSONObject(tempObj, "data").toString());
        }

        return b;
    }
}
