/*
 * Asks the server for the gift version flag. It has the same shape as the gift list request: an
 * empty JSON body, a fixed path with both caches off, and a parseResult that throws on a failed
 * status or packs code, msg and the payload text into a Bundle.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;

import org.json.JSONObject;

/**
 * 获取礼物版本标识
 */
public final class GetGiftVersionFlagRequest extends ApiRequestTask {

	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/GiftClientApiController/getGiftVersionFlag");
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		return super.executeRequest(context, request,
				8, jsonObject);
	}
	
	@Override
	protected Bundle parseResult(Result taskResult) {
		if (!taskResult.checkResult()) {
			throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(taskResult.getStateMsg(), taskResult.getStateCode());
		}

		Bundle bd = new Bundle();

		// The whole data object is passed on as text, and the caller reads the flag out of it.
		JSONObject jsonData = (JSONObject) taskResult.getData();

		bd.putLong("code", taskResult.getStateCode());
		bd.putString("msg", taskResult.getStateMsg());
		bd.putString("key_bundle_result", jsonData.toString());
		return bd;
	}
}
