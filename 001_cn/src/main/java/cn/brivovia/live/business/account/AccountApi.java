/*
 * Sends account requests (login by ticket or password, registration, SMS code and captcha) to the
 * account service and reacts to the replies. Every request goes through post, which serializes the
 * parameters, posts them and hands the callback either a parsed JSONObject or an
 * HttpCallBackException. For page requests, the callback chain ends in a WebLoginCallback or
 * JsCallback that answers the page. PasswordLoginCallback or MobileLoginCallback can sit in front
 * of it to store credentials when isSuccess holds. UserPrefs is the shared state: saveLogin writes
 * the session, and refreshUserInfo fills in the profile and balance before posting change events.
 */
package cn.brivovia.live.business.account;

import android.webkit.WebView;

import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.net.http.HttpCallBackException;
import cn.brivovia.live.common.net.http.HttpCallback;
import cn.brivovia.live.common.util.security.SecurityController;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.event.AccountLoginEvent;
import cn.brivovia.live.event.AvatarChangeEvent;
import cn.brivovia.live.event.CurrencyChangeEvent;
import cn.brivovia.live.event.NickChangeEvent;
import cn.brivovia.live.jsbridge.nativetojsbridge.JavaToJsBridge;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号服务接口：登录、注册、验证码，登录成功后保存会话并刷新用户信息
 */
public class AccountApi {

	private static final String ACCOUNT_HOST = "https://api.account.example";
	private static final String TAG = "AccountApi";

	/** 保存登录信息; ticket 为空时保留已保存的 ticket */
	static void saveLogin(int ucid, String nickName, String sid, int timeout,
			String serviceTicket, String ticket, int isCheckCaptcha, int loginStatus) {
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setUcid(ucid);
		prefs.setNickname(nickName);
		prefs.setSid(sid);
		prefs.setTimeout(timeout);
		prefs.setServiceTicket(serviceTicket);
		if (ticket.length() > 0) {
			prefs.setTicket(ticket);
		}
		prefs.setCheckCaptcha(isCheckCaptcha);
		// The status is stored as a boolean, and only 1 counts as logged in; 0 or any other value
		// stores false.
		prefs.setLoginStatus(loginStatus == 1);
	}

	/** 登录完成: 上报, 通知各页面, 拉取用户资料与余额 */
	static void completeLogin(int ucid) {
		// AccountLoginEvent is posted before the profile and balance requests go out, so the nick,
		// avatar and currency events can only follow it from the reply callbacks.
		LoginStatReporter.reportLogin();
		EventBus.getDefault().post(new AccountLoginEvent());
		refreshUserInfo(ucid);
	}

	/**
	 * Sends two independent requests, one for the profile and one for the balance, and either can
	 * succeed or fail alone. A failure only logs, so the stored values stay as they were.
	 */
	static void refreshUserInfo(int ucid) {
		LiveClientApi.getUserInfo(TAG, ucid, new ResponseCallback() {
			@Override
			public void onSuccess(JsonElement data) {
				JsonObject info = data.getAsJsonObject();
				// userName and gender are read without a has check, so the reply must carry both.
				// Only avatar falls back, to an empty string.
				UserPrefs.getInstance().setNickname(info.get("userName").getAsString());
				UserPrefs.getInstance().setGender(info.get("gender").getAsInt());
				UserPrefs.getInstance().setPersonalAvatar(info.has("avatar") ? info.get("avatar").getAsString() : "");
				// Both events are posted on every success, whether or not the stored values
				// changed.
				EventBus.getDefault().post(new NickChangeEvent());
				EventBus.getDefault().post(new AvatarChangeEvent());
			}

			@Override
			public void onError(LiveApiClientException e) {
				Logger2.logError(e.getMessage());
			}
		});
		LiveClientApi.getAccountBalance(TAG, ucid, new ResponseCallback() {
			@Override
			public void onSuccess(JsonElement data) {
				JsonObject account = data.getAsJsonObject();
				UserPrefs.getInstance().setGold(account.get("goldNum").getAsInt());
				// silverNum is stored as the coin count, next to goldNum as gold.
				UserPrefs.getInstance().setCoin(account.get("silverNum").getAsInt());
				EventBus.getDefault().post(new CurrencyChangeEvent());
			}

			@Override
			public void onError(LiveApiClientException e) {
				Logger2.logError(e.getMessage());
			}
		});
	}

	/** 同步帐号服务的状态: 密码加密所用的公钥 */
	static void syncAccountState() {
		// Sends an empty parameter map.
		post("/account/securityKey", new HashMap<String, Object>(), new HttpCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				// A reply without a data object leaves the current key unchanged.
				JSONObject data = response.optJSONObject("data");
				if (data != null) {
					SecurityController.updateKeyFromJson(data);
				}
			}

			@Override
			public void onError(HttpCallBackException exception) {
				Logger2.logError(exception.getMessage());
			}
		});
	}

	static void loginByTicket(Map<String, Object> params) {
		// AutoLoginCallback handles the reply, because no page waits for this login.
		post("/account/loginByTicket", params, new AutoLoginCallback());
	}

	static void loginByPassword(Map<String, Object> params) {
		// Uses the same endpoint as loginAccount, but without the PasswordLoginCallback wrapper or
		// a page to answer.
		post("/account/login", params, new AutoLoginCallback());
	}

	public static void registerAccount(WebView webView, String callbackId, String password,
			Map<String, Object> data) {
		// The password saved on success is read from the data map's password entry, which must be
		// a String or the cast throws.
		post("/account/register", data, new PasswordLoginCallback(
				new WebLoginCallback(webView, callbackId), (String) data.get("password")));
	}

	public static void loginAccount(WebView webView, String callbackId, Map<String, Object> data) {
		post("/account/login", data, new PasswordLoginCallback(
				new WebLoginCallback(webView, callbackId), (String) data.get("password")));
	}

	public static void smsCodeLogin(WebView webView, String callbackId, Map<String, Object> data) {
		// The mobile number saved on success is read from the data map's mobile entry.
		post("/account/smsCodeLogin", data, new MobileLoginCallback(
				new WebLoginCallback(webView, callbackId), (String) data.get("mobile")));
	}

	public static void mobileLogin(WebView webView, String callbackId, Map<String, Object> data) {
		// Posts to the ticket login endpoint, and the number saved on success is read from the
		// account entry rather than mobile.
		post("/account/loginByTicket", data, new MobileLoginCallback(
				new WebLoginCallback(webView, callbackId), (String) data.get("account")));
	}

	public static void getCaptcha(WebView webView, String callbackId, Map<String, Object> data) {
		// The reply, success or error, goes straight to the page through JsCallback, with no
		// change to UserPrefs.
		post("/account/getCaptcha", data, new JsCallback(webView, callbackId));
	}

	public static void sendSmsCode(WebView webView, String callbackId, Map<String, Object> data) {
		post("/account/sendSmsCode", data, new JsCallback(webView, callbackId));
	}

	/**
	 * Builds the same {state: {code, msg}} shape the server replies in, so the page and isSuccess
	 * read errors and replies alike. For example, code 500 with message m gives
	 * {"state":{"code":500,"msg":"m"}}. A JSONException is only logged, and whatever was put so
	 * far is returned.
	 */
	static JSONObject buildErrorResponse(int code, String msg) {
		JSONObject state = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			state.put("code", code);
			state.put("msg", msg);
			json.put("state", state);
		} catch (JSONException e) {
			Logger2.logException(e);
		}
		return json;
	}

	static JSONObject buildUnknownError() {
		// Code -1 never equals the success code 1 that isSuccess checks.
		return buildErrorResponse(-1, "unknown error");
	}

	/** 以 {id, client, data} 报文 POST 到帐号服务, 回包为 JSON */
	private static void post(String path, Map<String, Object> params,
			final HttpCallback<JSONObject> callback) {
		byte[] body;
		try {
			// If serialization fails, code 502 is reported before anything is sent, and the return
			// keeps the request from being queued.
			body = ApiRequestHelper.buildRequestBytes(params, false);
		} catch (Exception e) {
			callback.onError(new HttpCallBackException(e.getMessage(), 502));
			return;
		}
		com.android.http.a.a().b().add(
				new cn.brivovia.live.common.net.http.RequestBuilder(AppConfig.url(ACCOUNT_HOST + path),
						body, new Response.Listener<byte[]>() {
							@Override
							public void onResponse(byte[] response) {
								JSONObject json;
								try {
									// The reply bytes are decoded as UTF-8. Text that is not a
									// JSON object reports code 501 and never reaches onSuccess.
									json = new JSONObject(new String(response, "UTF-8"));
								} catch (Exception e) {
									callback.onError(new HttpCallBackException(e.getMessage(), 501));
									return;
								}
								callback.onSuccess(json);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Network and HTTP errors report code 500, and String.valueOf
								// turns a null message into the text "null".
								callback.onError(new HttpCallBackException(String.valueOf(error.getMessage()), 500));
							}
						}).build());
	}

	/** 回包直接交给页面 */
	private static final class JsCallback implements HttpCallback<JSONObject> {
		final WebView webView;
		final String callbackId;

		JsCallback(WebView webView, String callbackId) {
			this.webView = webView;
			this.callbackId = callbackId;
		}

		@Override
		public void onSuccess(JSONObject response) {
			JavaToJsBridge.callbackJS(webView, callbackId, response);
		}

		@Override
		public void onError(HttpCallBackException exception) {
			// Errors are wrapped in the server's state shape, so the page handles both paths with
			// one parser.
			JavaToJsBridge.callbackJS(webView, callbackId,
					buildErrorResponse(exception.getCode(), exception.getMessage()));
		}
	}

	/** 帐号密码登录成功时保存密码凭证, 供自动登录使用 */
	private static final class PasswordLoginCallback implements HttpCallback<JSONObject> {
		final HttpCallback<JSONObject> next;
		final String password;

		PasswordLoginCallback(HttpCallback<JSONObject> next, String password) {
			this.next = next;
			this.password = password;
		}

		@Override
		public void onSuccess(JSONObject response) {
			// Credentials are stored only when state.code is 1. The reply is then passed on to
			// next either way, after storing, so next already sees the saved values.
			if (isSuccess(response)) {
				// Login type 2 marks password login, against 1 set by MobileLoginCallback.
				UserPrefs.getInstance().setLoginType(2);
				UserPrefs.getInstance().setPassword(password);
			}
			next.onSuccess(response);
		}

		@Override
		public void onError(HttpCallBackException exception) {
			next.onError(exception);
		}
	}

	/** 手机登录成功时保存手机号与 ticket, 供自动登录使用 */
	private static final class MobileLoginCallback implements HttpCallback<JSONObject> {
		final HttpCallback<JSONObject> next;
		final String mobile;

		MobileLoginCallback(HttpCallback<JSONObject> next, String mobile) {
			this.next = next;
			this.mobile = mobile;
		}

		@Override
		public void onSuccess(JSONObject response) {
			if (isSuccess(response)) {
				UserPrefs.getInstance().setLoginType(1);
				UserPrefs.getInstance().setMobile(mobile);
				// A missing or empty ticket keeps the one saved earlier.
				String ticket = response.optJSONObject("data").optString("ticket");
				if (ticket.length() > 0) {
					UserPrefs.getInstance().setTicket(ticket);
				}
			}
			next.onSuccess(response);
		}

		@Override
		public void onError(HttpCallBackException exception) {
			next.onError(exception);
		}
	}

	/**
	 * Success means a state object whose code reads as 1. A missing state, or a missing code
	 * (which optInt reads as 0), counts as failure.
	 */
	static boolean isSuccess(JSONObject response) {
		JSONObject state = response.optJSONObject("state");
		return state != null && state.optInt("code") == 1;
	}
}
