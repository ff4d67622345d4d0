/*
 * Keeps the server's upgrade details and player settings in the "update_config" preferences,
 * behind a lazily created singleton. setUpgradeConfig and setPlayerConfig write what UpdateManager
 * fetches, and the getters answer defaults until then.
 */
package cn.brivovia.live.business.update;

import android.text.TextUtils;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.prefs.PreferenceStore;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 配置参数本地存储: 新版本信息与播放器配置
 */
public class UpdateConfigStore {

	/**
	 * Created on the first getInstance call, which is synchronized so that two threads get the
	 * same store.
	 */
	private static UpdateConfigStore instance;

	/**
	 * 播放器配置参数的默认值
	 */
	private static final String PLAYER_CONFIG_DEFAULT = "{\"rw.global.enable_cache\":\"0\",\"rw.global.first_buffer\": \"1500\",\"rw.global.ap_cache\":\"0\"}";

	private PreferenceStore prefs = PreferenceStore.getInstance("update_config",
			MyApplication.getInstance().getApplicationContext());

	public static synchronized UpdateConfigStore getInstance() {
		if (instance == null) {
			instance = new UpdateConfigStore();
		}
		return instance;
	}

	/**
	 * 保存升级配置, 如 {"versionName":"1.1.0","packageSize":1024,"description":"a$$b","downloadUrl":"..."}
	 */
	public void setUpgradeConfig(String config) {
		// The four keys are read and written in turn; a missing key makes get return null and
		// throws, after the earlier keys are already saved.
		JsonObject upgrade = GeneralUtil.gson.fromJson(config, JsonObject.class);
		prefs.setString("versionName", upgrade.get("versionName").getAsString());
		prefs.setInt("packageSize", upgrade.get("packageSize").getAsInt());
		prefs.setString("description", upgrade.get("description").getAsString());
		prefs.setString("downloadUrl", upgrade.get("downloadUrl").getAsString());
	}

	public String getVersionName() {
		return prefs.getString("versionName", "0.0.0");
	}

	public int getPackageSize() {
		return prefs.getInt("packageSize", 0);
	}

	public String getDescription() {
		return prefs.getString("description", "");
	}

	public String getDownloadUrl() {
		return prefs.getString("downloadUrl", "");
	}

	public void setPlayerConfig(String playerConfig) {
		prefs.setString("player_config", playerConfig);
	}

	public HashMap<String, String> getPlayerConfig() {
		String config = prefs.getString("player_config", "");
		// Stored text that is unset or empty falls back to the built-in default, so with nothing
		// saved the map holds the default's three keys.
		config = TextUtils.isEmpty(config) ? PLAYER_CONFIG_DEFAULT : config;
		return GeneralUtil.gson.fromJson(config, new TypeToken<HashMap<String, String>>() {
		}.getType());
	}
}
