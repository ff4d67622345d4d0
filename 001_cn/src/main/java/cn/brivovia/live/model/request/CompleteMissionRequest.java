/*
 * Reports a finished mission to the server and returns the reply as a Bundle. execute packs the
 * five constructor values into a JSON body and passes it to the inherited executeRequest.
 * configureRequest fixes the endpoint path and switches off both the data and memory caches.
 * parseResult throws on a failed status, or else copies code, message and the payload text into
 * the Bundle.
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
 * 完成任务接口
 * 
 */
public final class CompleteMissionRequest extends ApiRequestTask {

	private String roomId;
	private long uid;
	private String dt;
	private String missionId;
	private String token;

	public CompleteMissionRequest(String roomId, long uid, String dt,
			String missionId, String token) {
		this.roomId = roomId;
		this.uid = uid;
		this.dt = dt;
		this.missionId = missionId;
		this.token = token;
	}

	/**
	 * Unlike the start-mission request, this body also carries token, and each key must match the
	 * field name the endpoint reads.
	 */
	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "roomId", roomId);
		ScreenUtil.put(jsonObject, "uid", uid);
		ScreenUtil.put(jsonObject, "dt", dt);
		ScreenUtil.put(jsonObject, "missionId", missionId);
		ScreenUtil.put(jsonObject, "token", token);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/MissionClientApiController/completeMission");
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	@Override
	protected Bundle parseResult(Result taskResult) {
		// A failed check ends here with a CustomRequestException holding the server message and
		// code, so no Bundle is built for an error reply.
		if (!taskResult.checkResult()) {
			throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(taskResult.getStateMsg(), taskResult.getStateCode());
		}

		Bundle bd = new Bundle();

		JSONObject jsonData = (JSONObject) taskResult.getData();
		bd.putLong("code", taskResult.getStateCode());
		bd.putString("msg", taskResult.getStateMsg());
		bd.putString("key_bundle_result", jsonData.toString());
		return bd;
	}
}
