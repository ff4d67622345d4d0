/*
 * Tells the server a mission has started in a room. execute puts roomId, uid, dt and missionId
 * into the JSON body, without the token the completion request adds. configureRequest sets the
 * startMission path with both caches off. parseResult throws CustomRequestException on a failed
 * status, or returns code, msg and the payload text under key_bundle_result.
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
 * 开始任务的接口
 * 
 */
public final class StartMissionRequest extends ApiRequestTask {

	private String roomId;
	private long uid;
	private String dt;
	private String missionId;

	/**
	 * All four values are stored as given; this class does no null or format checks before they
	 * reach ScreenUtil.put.
	 */
	public StartMissionRequest(String roomId, long uid, String dt,
			String missionId) {
		this.roomId = roomId;
		this.uid = uid;
		this.dt = dt;
		this.missionId = missionId;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "roomId", roomId);
		ScreenUtil.put(jsonObject, "uid", uid);
		ScreenUtil.put(jsonObject, "dt", dt);
		ScreenUtil.put(jsonObject, "missionId", missionId);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/MissionClientApiController/startMission");
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	@Override
	protected Bundle parseResult(Result taskResult) {
		// Errors surface only as this exception, and a Bundle is built only after the status check
		// passes.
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
