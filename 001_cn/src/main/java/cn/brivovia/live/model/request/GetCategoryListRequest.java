/*
 * Requests a page of game categories. execute sends the stored offset together with a page size
 * fixed at 20, and configureRequest sets the category list path with caching off. parseResult
 * rejects a failed status with CustomRequestException, and otherwise returns the state code,
 * message and raw payload text under key_bundle_result.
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
 * 获取游戏分类
 * 
 */
public final class GetCategoryListRequest extends ApiRequestTask {
	private int offset;

	public GetCategoryListRequest(int offset) {
		this.offset = offset;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "offset", offset);
		// Because size never changes, successive pages differ only in offset; if offset counts
		// items, a caller stepping through pages would pass 0, then 20, then 40.
		ScreenUtil.put(jsonObject, "size", 20);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/CategoryClientApiController/list");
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
