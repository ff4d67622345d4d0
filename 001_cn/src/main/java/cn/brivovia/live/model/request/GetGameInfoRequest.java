/*
 * Fetches one game's details through a batch task rather than a single API call. The constructor
 * hands the parameters GameRequestUtil builds for the game id to BatchRequestTask.
 * configureRequest keeps the base setup but turns on the in-memory cache with a cache time of 300.
 * parseResult pulls the first entry of the game-info list out of the batch reply.
 */
package cn.brivovia.live.model.request;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.BatchRequestTask;
import cn.brivovia.library.util.GameRequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据gameid获取游戏信息的Request
 */
public final class GetGameInfoRequest extends BatchRequestTask {

	public GetGameInfoRequest(int gameId) {
		super(GameRequestUtil.buildGameInfoParam(gameId), 1);
	}

	@Override
	protected void configureRequest(Request request) {
		// The base configuration runs first, so the three cache settings after it are applied last
		// and override any the base makes.
		super.configureRequest(request);
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(true);
		request.setCacheTime(300);
	}

	@Override
	protected Bundle parseResult(Result taskResult) {

		Bundle bd = new Bundle();
		if (taskResult.checkResult()) {
			JSONObject jsonObject = (JSONObject) taskResult.getData();
			// The batch reply is keyed by the decimal string of GAME_INFO minus one, and that
			// sub-result holds its own data object.
			JSONObject jsonData = jsonObject.optJSONObject(String
					.valueOf(GameRequestUtil.Api.GAME_INFO - 1));
			if (jsonData != null) {
				jsonData = jsonData.optJSONObject("data");
				if (jsonData != null) {
					JSONArray jsonArray = jsonData.optJSONArray("list");
					// If the sub-result, its data object or a non-empty list is missing, the
					// Bundle comes back empty, with no key_bundle_result.
					if (jsonArray != null && jsonArray.length() > 0) {
						bd.putLong("code", taskResult.getStateCode());
						bd.putString("msg", taskResult.getStateMsg());
						bd
								.putString("key_bundle_result",
										jsonArray.optJSONObject(0)
												.toString());
					}
				}
			}
		} else {
			// A failed batch status throws DataException carrying only the state code, not the
			// server message.
			throw new cn.brivovia.library.network.datadroid.b.DataException("GetGameInfoRequestTask get error:"
					+ taskResult.getStateCode());
		}
		return bd;
	}
}
