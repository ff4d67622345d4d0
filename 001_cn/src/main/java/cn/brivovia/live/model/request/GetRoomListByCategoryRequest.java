/*
 * Fetches a page of rooms for one category. Unlike the other requests here, its parameters arrive
 * in a Bundle, and the constructor copies offset, size and categoryId out of it. execute writes
 * them into the JSON body, and configureRequest sets the listByCategory path with caching off.
 * parseResult returns code, msg and the payload text, or throws on a failed status.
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
 * 根据游戏分类获取房间列表接口
 * 
 */
public final class GetRoomListByCategoryRequest extends ApiRequestTask {

	private int offset;
	private int size;
	private int categoryId;

	/**
	 * Bundle.getInt returns 0 for a missing key, so a bundle without size sends size 0 rather than
	 * failing; the bundle itself must not be null.
	 */
	public GetRoomListByCategoryRequest(Bundle bundle) {
		this.offset = bundle.getInt("offset");
		this.size = bundle.getInt("size");
		this.categoryId = bundle.getInt("categoryId");
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "offset", offset);
		ScreenUtil.put(jsonObject, "size", size);
		ScreenUtil.put(jsonObject, "categoryId", categoryId);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/RoomClientApiController/listByCategory");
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
