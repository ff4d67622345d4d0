/*
 * Loads one page of idol settings for the user given by ucid. execute sends offset, a size fixed
 * at 20 and ucid, and configureRequest sets the follow API path with caching off. parseResult
 * throws on a failed status; otherwise it writes the request's offset into the returned data
 * before serializing it.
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
 * 获取订阅的音主的提醒设置
 * 
 */
public final class GetIdolSettingListRequest extends ApiRequestTask {

	private long ucid;
	private int offset;

	public GetIdolSettingListRequest(long ucid, int offset) {
		this.ucid = ucid;
		this.offset = offset;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "offset", offset);
		ScreenUtil.put(jsonObject, "size", 20);
		ScreenUtil.put(jsonObject, "ucid", ucid);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/FollowClientApiController/getIdolSettingList");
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

		// The offset is written into the response object itself, so whoever reads
		// key_bundle_result can tell which page it holds without keeping the request object.
		ScreenUtil.put(jsonData, "offset", offset);

		bd.putLong("code", taskResult.getStateCode());
		bd.putString("msg", taskResult.getStateMsg());
		bd.putString("key_bundle_result", jsonData.toString());
		return bd;
	}
}
