/*
 * Subscribes a user to an idol. execute sends ucid, idolUcid and deviceToken as the JSON body, and
 * configureRequest sets the follow subscribe path with caching off. parseResult throws
 * CustomRequestException on a failed status, or returns code, msg and the payload text in a
 * Bundle.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

/**
 * 订阅感兴趣的音主
 * 
 */
public final class SubscribeFollowRequest extends ApiRequestTask {

	private int ucid;
	private int idolUcid;
	/**
	 * deviceToken is sent along with the two ids in the subscribe body; the class does nothing
	 * else with it.
	 */
	private String deviceToken;

	public SubscribeFollowRequest(int ucid, int idolUcid, String deviceToken) {
		this.ucid = ucid;
		this.idolUcid = idolUcid;
		this.deviceToken = deviceToken;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "ucid", ucid);
		ScreenUtil.put(jsonObject, "idolUcid", idolUcid);
		ScreenUtil.put(jsonObject, "deviceToken", deviceToken);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/FollowClientApiController/subscribe");
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	@Override
	protected Bundle parseResult(Result taskResult) {
		if (!taskResult.checkResult()) {
			throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(taskResult.getStateMsg(), taskResult.getStateCode());
		}
		Bundle bd = new Bundle();
		// As in the other requests here, the data payload must be a JSON object, since it is cast
		// before being serialized into key_bundle_result.
		JSONObject jsonData = (JSONObject) taskResult.getData();
		bd.putLong("code", taskResult.getStateCode());
		bd.putString("msg", taskResult.getStateMsg());
		bd.putString("key_bundle_result", jsonData.toString());
		return bd;
	}
}
