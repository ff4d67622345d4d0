/*
 * Looks up anchor information for a room through the anchor API. The room id and ucid given to the
 * constructor become the JSON body in execute. configureRequest points the request at
 * getAnchorInfo with both caches disabled. parseResult returns code, msg and the payload text, or
 * throws CustomRequestException when the status check fails.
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
 * 获取主播信息
 * 
 */
public final class GetAnchorInfoRequest extends ApiRequestTask {

	private String roomId;
	private int ucid;

	public GetAnchorInfoRequest(String roomId, int ucid) {
		this.roomId = roomId;
		this.ucid = ucid;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "roomId", roomId);
		ScreenUtil.put(jsonObject, "ucid", ucid);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/AnchorClientApiController/getAnchorInfo");
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	@Override
	protected Bundle parseResult(Result taskResult) {
		if (!taskResult.checkResult()) {
			throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(taskResult.getStateMsg(), taskResult.getStateCode());
		}

		Bundle bd = new Bundle();

		// The payload is cast straight to JSONObject, so a reply whose data is not a JSON object
		// fails here instead of producing a Bundle.
		JSONObject jsonData = (JSONObject) taskResult.getData();

		bd.putLong("code", taskResult.getStateCode());
		bd.putString("msg", taskResult.getStateMsg());
		bd.putString("key_bundle_result", jsonData.toString());
		return bd;
	}
}
