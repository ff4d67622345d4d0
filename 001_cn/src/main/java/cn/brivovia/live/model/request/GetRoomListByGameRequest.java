/*
 * Lists the rooms for one game. The game id is the only input: offset is pinned to 0 and execute
 * adds a size fixed at 50, so each instance asks for the first fifty rooms. configureRequest sets
 * the listByGame path with caching off. parseResult returns code, msg and the payload text, or
 * throws CustomRequestException on a failed status.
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
 * 根据游戏ID请求房间列表的请求类
 * 
 */
public final class GetRoomListByGameRequest extends ApiRequestTask {

	private int gameId;
	/**
	 * No code in the class changes offset after the constructor, so the body always carries 0.
	 */
	private int offset;

	public GetRoomListByGameRequest(int gameId) {
		this.gameId = gameId;
		this.offset = 0;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "gameId", gameId);
		ScreenUtil.put(jsonObject, "offset", offset);
		ScreenUtil.put(jsonObject, "size", 50);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/RoomClientApiController/listByGame");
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
