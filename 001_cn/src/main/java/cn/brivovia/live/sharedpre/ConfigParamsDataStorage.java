/*
 * Wraps the shared DataStorage from ServiceHub in typed getters and setters for the danmu server
 * address and for upgrade details: download URL, force flag, description, upload time, version,
 * icon, package size and checksum fields. Each setter writes one key, and the matching getter
 * reads the same key with a fixed default, so a stored value persists for later reads.
 * getPlayerConfig is the exception: it reads dynamic config and built-in defaults rather than the
 * stored "player_config" key. One instance is created lazily and reused.
 */
package cn.brivovia.live.sharedpre;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.gamemanager.startup.init.service.ServiceHub;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigManager;
import cn.brivovia.library.storage.simpledatastorage.DataStorage;
import cn.brivovia.live.common.util.TextUtil;

import java.util.HashMap;

/**
 * 配置参数本地存储, 包括弹幕地址
 */
public class ConfigParamsDataStorage {
    /**
     * Created on the first getInstance call and kept in this static field. Fragments passed on
     * later calls are ignored.
     */
    private static ConfigParamsDataStorage sMConfigParamsDataStorage;
    private DataStorage mStorage;

    /**
     * Values for the "force" key. getForce returns NOT_FORCE_UPGRADE when nothing has been stored.
     */
    public static final int NOT_FORCE_UPGRADE = 0;
    public static final int FORCE_UPGRADE = 1;

    /**
     * 播放器配置参数的默认值<br/>
     */
    private static String PLAY_CONFIG_DEFAULT = "{\"rw.global.enable_cache\":\"0\",\"rw.global.first_buffer\": \"1500\",\"rw.global.ap_cache\":\"0\"}";

    private ConfigParamsDataStorage(Context context) {
        mStorage = ServiceHub.getInstance().getDataStorage();
    }

    /**
     * The first call needs a non-null fragment, because it reads the fragment's context. Later
     * calls return the cached instance without touching the argument.
     */
    public static ConfigParamsDataStorage getInstance(BaseFragment fragment) {
        if (sMConfigParamsDataStorage == null) {
            sMConfigParamsDataStorage = new ConfigParamsDataStorage(fragment.getContext());
        }
        return sMConfigParamsDataStorage;
    }

    /**
     * Stored under "danmu_server". getDanMuSvrIp returns a built-in default host until this has
     * been called.
     */
    public void setDanMuSvrIp(String ip) {
        mStorage.putString("danmu_server", ip);
    }

    public String getDanMuSvrIp() {
        return mStorage.getString("danmu_server", "10.20.34.98");
    }

    public void setPlayerConfig(String playerConfig) {
        mStorage.putString("player_config", playerConfig);
    }

    /**
     * 获取播放器配置参数<br/>
     * <p>优先级：<br/>
     * 1.通过动态配置获取<br/>
     * 2.如果动态配置没有这个配置，取默认值<br/>
     */
    public HashMap<String, String> getPlayerConfig() {
        // A null or empty dynamic-config value is replaced by PLAY_CONFIG_DEFAULT before parsing,
        // so TextUtil.parseJsonToMap always receives a non-empty JSON string.
        String config = DynamicConfigManager.getInstance().getString("key_live_player_config");
        config = TextUtils.isEmpty(config) ? PLAY_CONFIG_DEFAULT : config;
        return TextUtil.parseJsonToMap(config);
    }

    public void setDownloadUrl(String downloadUrl) {
        mStorage.putString("downloadUrl", downloadUrl);
    }

    public String getDownloadUrl() {
        return mStorage.getString("downloadUrl", "");
    }

    public void setForce(int force) {
        mStorage.putInt("force", force);
    }

    public int getForce() {
        return mStorage.getInt("force", NOT_FORCE_UPGRADE);
    }

    public void setDescription(String description) {
        mStorage.putString("description", description);
    }

    public String getDescription() {
        return mStorage.getString("description", "");
    }

    public void setUploadTime(long uploadTime) {
        mStorage.putLong("uploadTime", uploadTime);
    }

    public long getUploadTime() {
        // 0 means no upload time has been stored yet.
        return mStorage.getLong("uploadTime", 0L);
    }

    public void setIconUrl(String iconUrl) {
        mStorage.putString("iconUrl", iconUrl);
    }

    public String getIconUrl() {
        return mStorage.getString("iconUrl", "");
    }

    public void setPackageSize(int packageSize) {
        mStorage.putInt("packageSize", packageSize);
    }

    public int getPackageSize() {
        return mStorage.getInt("packageSize", 0);
    }

    public void setVersionName(String versionName) {
        mStorage.putString("versionName", versionName);
    }

    /**
     * "1.0.0" here and version code 1 below are what callers see before any upgrade info has been
     * stored.
     */
    public String getVersionName() {
        return mStorage.getString("versionName", "1.0.0");
    }

    public void setVersionCode(int versionCode) {
        mStorage.putInt("versionCode", versionCode);
    }

    public int getVersionCode() {
        return mStorage.getInt("versionCode", 1);
    }

    public void setHeadMd5(String headMd5) {
        mStorage.putString("headMd5", headMd5);
    }

    public String getHeadMd5() {
        return mStorage.getString("headMd5", "");
    }

    public void setTailCrc(String tailCrc) {
        mStorage.putString("tailCrc", tailCrc);
    }

    public String getTailCrc() {
        return mStorage.getString("tailCrc", "");
    }

    public void setHashSize(int hashSize) {
        mStorage.putInt("hashSize", hashSize);
    }

    public int getHashSize() {
        return mStorage.getInt("hashSize", 0);
    }
}
