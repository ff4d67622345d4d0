/*
 * Account helpers built on UserPrefs: session checks, login and recharge prompts, session
 * clearing, user-info and client-info strings, avatar upload, relogin from stored credentials and
 * first-install tracking. A session counts as valid from the stored login flag plus an expiry in
 * epoch seconds. autoLogin clears that flag, then asks AccountApi to log in again by ticket or by
 * password, depending on the stored login type.
 */
package cn.brivovia.live.business.account;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.view.widget.EffectDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号服务类，提供相关业务接口
 */
public class LoginHelper {

	/**
	 * True only while the flag is set and the time in seconds is before the expiry: expiry 4600
	 * with now 4599 gives true, now 4600 gives false, and UNSET_EXPIRE_TIME (-1) always gives
	 * false.
	 */
	public static boolean isLoggedIn() {
		if (!UserPrefs.getInstance().getLoginStatus()) {
			return false;
		}
		long expiredTime = UserPrefs.getInstance().getExpiredTime();
		long now = System.currentTimeMillis() / 1000;
		return now < expiredTime;
	}

	/**
	 * 新手指引版本有变化
	 */
	public static boolean isGuideVersionChanged(Context context) {
		String savedVersion = UserPrefs.getInstance().getGuideVersion();
		// The saved guide version reads "0.0.0" when never saved, so a fresh install counts as
		// changed.
		return !DeviceInfo.getCachedVersionName(context).equals(savedVersion);
	}

	public static void showLoginTipsDialog(Context context) {
		EffectDialog dialogBuilder = new EffectDialog(context);
		UiHelper.showDialog(dialogBuilder, null,
				context.getString(R.string.personal_login_tips), context
						.getString(R.string.canncel),
				new DismissDialogListener(dialogBuilder), context
						.getString(R.string.confirm),
				new LoginDialogClickListener(dialogBuilder), true);
	}

	public static void showRechargeDialog(Context context) {
		showRechargeDialogFor(context, 0, 0);
	}

	public static void showRechargeDialogFor(Context context, int roomId,
			int anchorId) {
		EffectDialog dialogBuilder = new EffectDialog(context);
		UiHelper.showDialog(dialogBuilder, null,
				context.getString(R.string.recharge_tips),
				context.getString(R.string.canncel),
				new CancelDialogListener(dialogBuilder),
				context.getString(R.string.confirm), new RechargeConfirmListener(dialogBuilder,
						roomId, anchorId), true);
	}

	public static void clearSession() {
		// The expiry becomes UNSET_EXPIRE_TIME, which makes isLoggedIn false and makes autoLogin
		// skip relogin; ucid, nickname, sid, mobile and login type keep their stored values.
		UserPrefs.getInstance().setExpiredTime(UserPrefs.UNSET_EXPIRE_TIME);
		UserPrefs.getInstance().setCoin(0);
		UserPrefs.getInstance().setGold(0);
		UserPrefs.getInstance().setPersonalAvatar("");
		UserPrefs.getInstance().setPassword("");
		UserPrefs.getInstance().setTicket("");
		UserPrefs.getInstance().setServiceTicket("");
		UserPrefs.getInstance().setConsumBagFlag(1);
		UserPrefs.getInstance().setConsumCoinFlag(1);
		UserPrefs.getInstance().setStatus(0);
	}

	public static String buildUserInfoJson() {
		JSONObject info = new JSONObject();
		try {
			info.put("sid", UserPrefs.getInstance().getSid());
			info.put("nickName", UserPrefs.getInstance().getNickname());
			info.put("ucid", UserPrefs.getInstance().getUcid());
			info.put("mobile", UserPrefs.getInstance().getLoginType() == 1 ? UserPrefs
					.getInstance().getMobile() : "");
			// Only whether a password is stored is sent, as 1 or 0, never the password itself.
			if(UserPrefs.getInstance().getPassword().length()>0){
				info.put("password", 1);
			}else{
				info.put("password", 0);
			}
			return info.toString();
		} catch (JSONException e1) {
			Logger2.logException(e1);
			return "";
		}
	}
	
	public static String buildForgotPasswordParams() {
		String paramStr="";
		try{
			JSONObject json = new JSONObject();
			StringBuilder url = new StringBuilder(cn.brivovia.live.config.AppConfig.url("https://api.account.example"));
			url.append("/cas/forgotpassword?display=mobile&browser_type=html5&client_id=");
			url.append(194);
			url.append("&redirect_uri=");
			StringBuilder redirectUril = new StringBuilder();
			redirectUril.append("http://localhost.app.example/forgotPassword");
			try {
				// The redirect target is percent-encoded so its colon and slashes do not break the
				// outer query string.
				url.append(URLEncoder.encode(redirectUril.toString(), "utf-8"));
				String client_info = buildClientInfo();
				json.put("url", url.toString());
				json.put("client_info", client_info);
			}catch (Exception e) {
				// A failure here is only logged, and the method still returns the JSON with
				// whatever keys were set, possibly "{}".
				Logger2.logException(e);
			}
			paramStr=json.toString();
		}catch (Exception e) {
			Logger2.logException(e);
		}
		return paramStr;
	}
	
	public static String buildClientInfo() {
		StringBuilder clientinfo = new StringBuilder();
		// The fields are backtick-separated key:value pairs; sn, idfa and utdid are sent empty.
		clientinfo.append("ip:")
				.append(DeviceInfo.getIpAddress2(MyApplication.getInstance()))
				.append("`imei:")
				.append(DeviceInfo.getImeiSafe(MyApplication.getInstance()
						.getApplicationContext()))
				.append("`imsi:")
				.append(DeviceInfo.getImsi(MyApplication.getInstance()
						.getApplicationContext())).append("`sn:")
				.append("`machine:")
				.append(DeviceInfo.getDeviceModel()).append("`app_name:")
				.append(194)
				.append("`os:Android")
				.append("`mac:")
				.append(DeviceInfo.getMacAddress(MyApplication.getInstance()
						.getApplicationContext())).append("`idfa:")
				.append("`utdid:");
		return clientinfo.toString();
	}
	
	/**
	 * 上传图片
	 */
	public static void uploadAvatar(String path, Context context) {
		// The server receives the MD5 of the file at path, and the callback later refreshes the
		// user info.
		String md5 = FileUtil.getFileMd5(path);
		LiveClientApi.updateUserDetail("uploadAvatar", UserPrefs.getInstance()
				.getLoggedInUcid(), UserPrefs.getInstance().getGender(),
				UserPrefs.getInstance().getNickname(), md5,
				new AvatarUploadCallback(context));
	}

	/**
	 * 使用本地保存的凭证自动登录
	 */
	@SuppressWarnings("unchecked")
	public static void autoLogin() {
		// Clearing the flag first makes isLoggedIn and getLoggedInUcid report logged out until the
		// flag is set again.
		UserPrefs.getInstance().setLoginStatus(false);

		AccountApi.syncAccountState();
		long expiredTime = UserPrefs.getInstance().getExpiredTime();
		// Only an explicit UNSET_EXPIRE_TIME skips relogin. An expiry that was never stored reads
		// as 0 and still proceeds, and so does an expiry already in the past.
		if (UserPrefs.UNSET_EXPIRE_TIME != expiredTime) {
			switch (UserPrefs.getInstance().getLoginType()) {
			// Type 1 logs in again with the stored mobile and ticket, and only when both are
			// non-empty.
			case 1:
				String account = UserPrefs.getInstance().getMobile();
				String ticket = UserPrefs.getInstance().getTicket();
				if (account != null && account.length() > 0 && ticket != null
						&& ticket.length() > 0) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("account", account);
					params.put("ticket", ticket);
					params.put("loginFrom", 2);
					AccountApi.loginByTicket(params);
				}
				break;
			// Type 2 logs in again with the ucid as name and the stored password marked encrypt 1,
			// only if ucid is positive and a password exists; any other type sends nothing.
			case 2:
				Map<String, Object> params = new HashMap<String, Object>();
				int ucid = UserPrefs.getInstance().getUcid();
				String password = UserPrefs.getInstance().getPassword();
				if (ucid > 0 && password != null && password.length() > 0) {
					params.put("name", ucid);
					params.put("password", password);
					params.put("loginFrom", 2);
					params.put("encrypt", 1);
					AccountApi.loginByPassword(params);
				}
				break;
			}
		}
	}

	// 安装激活统计
	public static void checkDeviceActivation(Context context) {
		String newVersion = DeviceInfo.getCachedVersionName(context);
		// An empty stored version counts as a first install and logs one "activate" event. The
		// running version is written back only when it compares higher than the stored one.
		String oldVersion = DeviceInfo.readStoredValue();
		try {
			// 未能读取到过版本号，代表首次安装
			if (TextUtils.isEmpty(oldVersion)) {
				StatsClient.getInstance().logEvent(true, "activate");
			}
			// version compare
			if (TextUtil.compareVersion(newVersion, oldVersion) > 0) {
				// 保存新版本号
				DeviceInfo.writeStoredValue(newVersion);
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}
}
