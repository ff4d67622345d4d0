/*
 * Fetches the contribution list for a room. Only the room id can be chosen, because the
 * constructor pins offset to 0 and size to 10, so every instance asks for the first ten entries.
 * execute writes room id, size and offset into the JSON body, and configureRequest sets the path
 * with caching disabled. parseResult turns a successful reply into a Bundle or throws
 * CustomRequestException.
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
 * 获取礼物榜单接口
 * 
 */
public final class GetContributionListRequest extends ApiRequestTask {

	private String roomId;
	/**
	 * Nothing in this class changes offset or size after construction, so the body always carries
	 * 0 and 10.
	 */
	private int offset;
	private int size;

	public GetContributionListRequest(String roomId) {
		this.roomId = roomId;
		this.offset = 0;
		this.size = 10;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "roomId", roomId);
		ScreenUtil.put(jsonObject, "size", size);
		ScreenUtil.put(jsonObject, "offset", offset);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/ContributionClientApiController/list");
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	@Override
	protected Bundle parseResult(Result taskResult) {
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
