/*
 * Handles a login reply. When state.code is 1 it stores the returned session via
 * AccountApi.saveLogin and only then calls completeLogin with the same ucid; any other code is
 * ignored without a log entry.
 */
package cn.brivovia.live.business.account;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.net.http.HttpCallBackException;
import cn.brivovia.live.common.net.http.HttpCallback;

import org.json.JSONObject;

final class AutoLoginCallback implements HttpCallback<JSONObject> {
	@Override
	public void onSuccess(JSONObject response) {
		try {
			if (response.getJSONObject("state").getInt("code") == 1) {
				JSONObject data = response.getJSONObject("data");
				// isCheckCaptcha may be absent and then stays 0. A missing ucid, nickName, sid,
				// timeout or serviceTicket throws, is logged, and skips completeLogin.
				int isCheckCaptcha = 0;
				if (data.has("isCheckCaptcha")) {
					isCheckCaptcha = data.getInt("isCheckCaptcha");
				}
				// 登录验证成功保存登录信息
				AccountApi.saveLogin(data.getInt("ucid"),
						data.getString("nickName"), data.getString("sid"),
						data.getInt("timeout"),
						data.getString("serviceTicket"), "", isCheckCaptcha, 1);
				// 登录完成
				AccountApi.completeLogin(data.getInt("ucid"));
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}

	@Override
	public void onError(HttpCallBackException exception) {
		Logger2.logError(exception.getMessage());
	}
}
