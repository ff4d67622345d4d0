/*
 * Turns the start-broadcast reminder for one idol on or off. execute sends status as 1 or 0
 * together with ucid and idolUcid, and configureRequest sets the user setting path with caching
 * off. After a successful status check, parseResult writes the requested status back into the
 * reply as isReceive, so the result carries the switch state that was asked for.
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
 * 设置音主玩主开播提醒开关
 * 
 */
public final class SetIdolPushStatusRequest extends ApiRequestTask {

	/** 是否接收 */
	private boolean status;
	/** 用户id */
	private long ucid;
	/** 音主uid */
	private long idolUcid;
	/** 用户token */
	private String token;

	public SetIdolPushStatusRequest(String token, boolean status, long ucid,
			long idolUcid) {
		this.token = token;
		this.status = status;
		this.ucid = ucid;
		this.idolUcid = idolUcid;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject jsonObject = new JSONObject();
		// The boolean becomes an integer for the server: true sends 1 and false sends 0.
		ScreenUtil.put(jsonObject, "status", status ? 1 : 0);
		ScreenUtil.put(jsonObject, "ucid", ucid);
		ScreenUtil.put(jsonObject, "idolUcid", idolUcid);
		return super.executeRequest(context, request,
				8, jsonObject);
	}

	@Override
	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/UserSettingApiController/setIdolPushStatus");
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
		// isReceive comes from this request's own field, not from the server reply, so for status
		// true the serialized result contains isReceive set to true.
		ScreenUtil.put(jsonData, "isReceive", status);

		bd.putLong("code", taskResult.getStateCode());
		bd.putString("msg", taskResult.getStateMsg());
		bd.putString("key_bundle_result", jsonData.toString());
		return bd;
	}
}
