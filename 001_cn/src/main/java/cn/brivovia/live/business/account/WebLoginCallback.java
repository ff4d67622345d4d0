/*
 * Finishes a login started from a web page and reports back to JavaScript through JavaToJsBridge
 * using the stored callbackId. On state.code 1 it saves the session, closes PersonalLoginActivity
 * and calls completeLogin. Whatever the code, the raw response is then sent to the page.
 */
package cn.brivovia.live.business.account;

import android.webkit.WebView;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.net.http.HttpCallBackException;
import cn.brivovia.live.common.net.http.HttpCallback;
import cn.brivovia.live.fragment.personal.login.PersonalLoginActivity;
import cn.brivovia.live.jsbridge.nativetojsbridge.JavaToJsBridge;

import org.json.JSONObject;

final class WebLoginCallback implements HttpCallback<JSONObject> {

	final WebView webView;
	final String callbackId;

	WebLoginCallback(WebView webView, String callbackId) {
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			if (response.getJSONObject("state").getInt("code") == 1) {
				JSONObject data = response.getJSONObject("data");
				int ucid = data.getInt("ucid");
				int isCheckCaptcha = 0;
				if (data.has("isCheckCaptcha")) {
					isCheckCaptcha = data.getInt("isCheckCaptcha");
				}
				AccountApi.saveLogin(data.getInt("ucid"),
						data.getString("nickName"), data.getString("sid"),
						data.getInt("timeout"),
						data.getString("serviceTicket"), "", isCheckCaptcha, 1);

				// If reading a field, saving or finishing the activity throws, completeLogin is
				// skipped and the page receives AccountApi.buildUnknownError instead of the
				// response.
				PersonalLoginActivity.instance.finish();
				AccountApi.completeLogin(ucid);
			}
			JavaToJsBridge.callbackJS(webView, callbackId, response);
		} catch (Exception e) {
			Logger2.logException(e);
			JavaToJsBridge.callbackJS(webView, callbackId, AccountApi.buildUnknownError());
		}
	}

	@Override
	public void onError(HttpCallBackException exception) {
		Logger2.logError(exception.getMessage());
		// Request errors become an error JSON built from the exception's code and message, which
		// is then returned to the same callbackId.
		JSONObject json = AccountApi.buildErrorResponse(exception.getCode(),
				exception.getMessage());
		JavaToJsBridge.callbackJS(webView, callbackId, json);
	}

}
