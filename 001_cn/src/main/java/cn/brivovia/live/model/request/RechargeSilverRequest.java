/*
 * Asks the server to recharge silver for a user. The uid and silverNum given to the constructor
 * make up the JSON body. configureRequest points at the silver account recharge path with both
 * caches off. parseResult throws CustomRequestException on a failed status, or returns code, msg
 * and the payload text.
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
 * 充值银贝
 */
public final class RechargeSilverRequest extends ApiRequestTask {

	private int uid;
	private int silverNum;
	

	public RechargeSilverRequest(int uid, int silverNum) {
		this.uid = uid;
		this.silverNum = silverNum;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "uid", uid);
		// The amount is sent exactly as given, with no range check in this class, so zero or
		// negative values reach the server unchanged.
		ScreenUtil.put(jsonObject, "silverNum", silverNum);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/SilverAccountClientApiController/recharge");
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
