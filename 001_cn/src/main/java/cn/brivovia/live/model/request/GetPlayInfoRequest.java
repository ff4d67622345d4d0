/*
 * Requests playback information for a channel room. The constructor captures room id, uuid, play
 * type and the isWifi flag, and execute turns them into the JSON body. configureRequest targets
 * the playInfo path with caching off. parseResult either throws CustomRequestException on a failed
 * status or returns code, msg and the payload text in a Bundle.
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
 * 获取频道播放信息
 * 
 */
public final class GetPlayInfoRequest extends ApiRequestTask {

	private String roomId;
	private String uuid;
	private int playType;
	private boolean isWifi;

	public GetPlayInfoRequest(String roomId, String uuid, int playType,
			boolean isWifi) {
		this.roomId = roomId;
		this.uuid = uuid;
		this.playType = playType;
		this.isWifi = isWifi;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		ScreenUtil.put(jsonObject, "roomId", roomId);
		ScreenUtil.put(jsonObject, "uuid", uuid);
		ScreenUtil.put(jsonObject, "playType", playType);
		// isWifi goes out as a JSON boolean, unlike the push-status request, which sends its flag
		// as the integer 1 or 0.
		ScreenUtil.put(jsonObject, "isWifi", isWifi);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/ChannelClientApiController/playInfo");
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	@Override
	protected Bundle parseResult(Result taskResult) {
		if (!taskResult.checkResult()) {
			throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(taskResult.getStateMsg(), taskResult.getStateCode());
		}

		Bundle bd = new Bundle();

		// With both caches off, each execution asks the server again, and the reply's data object
		// is passed on whole as text.
		JSONObject jsonData = (JSONObject) taskResult.getData();

		bd.putLong("code", taskResult.getStateCode());
		bd.putString("msg", taskResult.getStateMsg());
		bd.putString("key_bundle_result", jsonData.toString());
		return bd;
	}
}
