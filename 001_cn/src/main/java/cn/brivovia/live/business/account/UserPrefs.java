/*
 * Lazily created singleton that keeps the account's session, profile, wallet and onboarding values
 * in one preference store, each under a fixed key with a fixed default. Login state spans the
 * login_status flag, the expiredTime in epoch seconds that setTimeout derives, and the credentials
 * that LoginHelper.autoLogin reads back. A few getters derive values: negative balances read as 0,
 * while the UUID and the channel id are created or looked up on first use and then saved.
 */
package cn.brivovia.live.business.account;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.prefs.PreferenceStore;
import cn.brivovia.live.common.util.DeviceInfo;

import com.brivovia.swan.SwanManager;

import java.util.UUID;

public class UserPrefs {

	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile UserPrefs instance;

	public static long UNSET_EXPIRE_TIME = -1;

	/**
	 * The store is bound when the singleton is built, so MyApplication must already be initialised
	 * before the first getInstance call.
	 */
	private PreferenceStore prefs = PreferenceStore.getInstance(
			"account_sharedpreffile", MyApplication.getInstance()
					.getApplicationContext());

	private UserPrefs() {

	}

	public static UserPrefs getInstance() {
		if (instance == null) {
			synchronized (UserPrefs.class) {
				if (instance == null) {
					instance = new UserPrefs();
				}
			}
		}
		return instance;
	}

	/**
	 * 推送注册的注册id
	 */
	public String getPushRegistrationId() {
		// Returns an empty string until the push library reports this device as registered.
		boolean isRegister = SwanManager.isRegistered(MyApplication
				.getInstance().getApplicationContext());
		return isRegister ? SwanManager.getRegistrationId(MyApplication
				.getInstance().getApplicationContext()) : "";
	}

	/** 会话ID */
	public void setSid(String sid) {
		prefs.setString("sid", sid);
	}

	public String getSid() {
		return prefs.getString("sid", "");
	}

	/** 用户 UCID */
	public void setUcid(int id) {
		prefs.setInt("ucid", id);
	}

	public int getLoggedInUcid() {
		// Gives 0 instead of the stored ucid whenever LoginHelper.isLoggedIn is false, for example
		// after expiry.
		return LoginHelper.isLoggedIn() ? getUcid() : 0;
	}

	public int getUcid() {
		return prefs.getInt("ucid", 0);
	}

	/** 用户昵称 */
	public void setNickname(String nickname) {
		prefs.setString("nickname", nickname);
	}

	public String getNickname() {
		return prefs.getString("nickname", "");
	}

	/** 会话过期时间 */
	public void setTimeout(int time) {
		prefs.setInt("timeout", time);
		// 设置过期时间
		long now = (System.currentTimeMillis() / 1000);
		// The timeout is relative seconds: now 1000 with time 3600 stores expiredTime 4600.
		setExpiredTime(now + time);
	}

	public void setExpiredTime(long time) {
		prefs.setLong("expiredTime", time);
	}

	public long getExpiredTime() {
		// Defaults to 0 when unset, which differs from UNSET_EXPIRE_TIME (-1).
		return prefs.getLong("expiredTime", 0);
	}

	/** ticket */
	public void setTicket(String ticket) {
		prefs.setString("ticket", ticket);
	}

	public String getTicket() {
		return prefs.getString("ticket", "");
	}

	/** service ticket */
	public void setServiceTicket(String serviceTicket) {
		prefs.setString("serviceTicket", serviceTicket);
	}

	public String getServiceTicket() {
		return prefs.getString("serviceTicket", "");
	}

	/** 需要验证码 */
	public void setCheckCaptcha(int checkCaptcha) {
		prefs.setInt("checkcaptcha", checkCaptcha);
	}

	/** 保存密码 */
	public void setPassword(String password) {
		prefs.setString("password", password);
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public void setPersonalAvatar(String personalAvatar) {
		prefs.setString("personal_avatar", personalAvatar);
	}

	public String getPersonalAvatar() {
		return prefs.getString("personal_avatar", "");
	}

	/**
	 * 手机号
	 */
	public void setMobile(String mobile) {
		prefs.setString("mobile", mobile);
	}

	public String getMobile() {
		return prefs.getString("mobile", "");
	}

	/**
	 * 性别
	 */
	public void setGender(int gender) {
		prefs.setInt("gender", gender);
	}

	/** 获取性别 */
	public int getGender() {
		return prefs.getInt("gender", 0);
	}

	/** 登录类型 */
	public void setLoginType(int type) {
		prefs.setInt("logintype", type);
	}

	public int getLoginType() {
		// Defaults to 1, the mobile-and-ticket branch of autoLogin.
		return prefs.getInt("logintype", 1);
	}

	/**
	 * 新手指引版本
	 */
	public void setGuideVersion(Context context) {
		prefs.setString("app_guide_version",
				DeviceInfo.getCachedVersionName(context));
	}

	public String getGuideVersion() {
		// The default "0.0.0" keeps LoginHelper.isGuideVersionChanged true until setGuideVersion
		// stores the running version.
		return prefs.getString("app_guide_version", "0.0.0");
	}

	/**
	 * 礼物栏目指引是否已经展示
	 */
	public void setGiftGuideShown(boolean b) {
		prefs.setBoolean("app_gift_guide", b);
	}

	public boolean isGiftGuideShown() {
		return prefs.getBoolean("app_gift_guide", false);
	}

	public String getOrCreateUuid() {
		String value = prefs.getString("uuid", "");
		// The UUID is generated on the first call and saved, so later calls return the same value
		// from this store.
		if (TextUtils.isEmpty(value)) {
			// create new value
			value = UUID.randomUUID().toString();
			// do save
			prefs.setString("uuid", value);
		}
		return value;
	}

	public void setGold(int gold) {
		prefs.setInt("gold", gold);
	}

	public int getGold() {
		int goid = prefs.getInt("gold", 0);
		// Stored negatives are clamped, so -5 reads as 0.
		if (goid < 0) {
			goid = 0;
		}
		return goid;
	}

	public void setCoin(int coin) {
		prefs.setInt("coin", coin);
	}

	public int getCoin() {
		int coin = prefs.getInt("coin", 0);
		// Clamped the same way as getGold.
		if (coin < 0) {
			coin = 0;
		}
		return coin;
	}

	public void setConsumBagFlag(int flag) {
		prefs.setInt("consumBagFlag", flag);
	}

	public int getConsumBagFlag() {
		return prefs.getInt("consumBagFlag", 0);
	}

	public void setConsumCoinFlag(int flag) {
		prefs.setInt("consumCoinFlag", flag);
	}

	public int getConsumCoinFlag() {
		return prefs.getInt("consumCoinFlag", 0);
	}

	public void setStatus(int status) {
		prefs.setInt("status", status);
	}

	public int getStatus() {
		return prefs.getInt("status", 0);
	}

	public void setChannelId(String channelId) {
		prefs.setString("channelId", channelId);
	}

	public String getChannelId(Context context) {
		String channelId = prefs.getString("channelId", "");
		// An empty stored id falls back to a config file, then to an asset value, and the result
		// is saved. If both are empty, the empty string is saved and the lookup repeats on the
		// next call.
		if (channelId != null && channelId.length() == 0) {
					channelId = DeviceInfo
							.readConfigFromFile(context);
					if (channelId != null && channelId.length() == 0) {
						channelId =  DeviceInfo.readAssetConfigValue(context);
				}
				setChannelId(channelId);
		}
		return channelId;
	}

	public void setLoginStatus(Boolean status) {
		prefs.setBoolean("login_status", status);
	}

	public Boolean getLoginStatus() {
		return prefs.getBoolean("login_status", false);
	}
}
