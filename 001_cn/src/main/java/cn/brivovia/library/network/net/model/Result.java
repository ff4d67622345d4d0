package cn.brivovia.library.network.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the live api: {"state": {"code", "msg"}, "data": ...}. Code 2000000 is success.
 */
public class Result {

    public static final int STATE_OK = 2000000;

    private final int mStateCode;
    private final String mStateMsg;
    private final Object mData;

    public Result(int stateCode, String stateMsg, Object data) {
        mStateCode = stateCode;
        mStateMsg = stateMsg;
        mData = data;
    }

    /**
     * Reads a reply; text that isn't such an object throws.
     */
    public static Result parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject state = root.getJSONObject("state");
        return new Result(state.getInt("code"), state.optString("msg"), root.opt("data"));
    }

    public boolean checkResult() {
        return mStateCode == STATE_OK;
    }

    public int getStateCode() {
        return mStateCode;
    }

    public String getStateMsg() {
        return mStateMsg;
    }

    /**
     * The data as org.json gives it: a JSONObject, a JSONArray, a string, number or boolean.
     */
    public Object getData() {
        return mData;
    }
}
