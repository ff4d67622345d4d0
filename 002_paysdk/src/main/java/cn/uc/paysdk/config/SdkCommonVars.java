/*
 * Holds process-wide SDK settings in static fields and fills them through init. init copies the
 * caller's Bundle values, gathers device and network identifiers from the util helpers, then loads
 * the signing and encryption keys through a callback. Other code reads these fields directly, so
 * before init runs they hold the defaults declared here or null. init signals failure by returning
 * an SDKError and success by returning null.
 */
package cn.uc.paysdk.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.config.util.DeviceIds;
import cn.uc.paysdk.config.util.DeviceInfoCollector;
import cn.uc.paysdk.config.util.DeviceSerial;
import cn.uc.paysdk.config.util.DeviceSignature;
import cn.uc.paysdk.config.util.KeyLoader;
import cn.uc.paysdk.config.util.NetworkInfo;
import cn.uc.paysdk.config.util.VersionCodes;
import cn.uc.paysdk.config.util.Base64Codec;
import cn.uc.paysdk.face.commons.SDKError;

public class SdkCommonVars {
    private static final String TAG = "CommonVars";
    /**
     * 平台标识
     */
    public static final String PLATFORM_CODE = "JY";
    /**
     * SDK版本
     */
    public static final String SDK_VERSION = "3.6.0";
    /**
     * 为true时不输出初始化日志
     */
    public static boolean quiet = true;
    public static String sdkVersion = SDK_VERSION;
    public static String gameSdkVersion = "";
    public static String bizId = PLATFORM_CODE;
    public static boolean debugMode = false;
    /**
     * 全局上下文对象
     */
    public static Context appContext = null;
    public static String platform = "Android";

    public static String gameId = "";

    public static String networkName = "";
    /**
     * 渠道ID
     */
    public static String channelId = "";
    public static String originalPackageName = "";

    /**
     * 签名因子
     */
    public static String signKey = "";
    /**
     * 数据加密因子
     */
    public static String encryptionKey = "";

    public static String userId = "";

    public static String extraInfo = "";
    public static String deviceIdPrimary;
    public static String deviceIdSecondary;
    public static String deviceIdTertiary;
    public static String networkType;
    public static String deviceInfo;

    public static String versionCode;

    public static String deviceIdExtra;
    public static String deviceSerial;
    public static String deviceSignature;

    /**
     * sdkEnvMap must be non-null, since it is read first through getBoolean. Bundle.getString
     * returns null for a missing key, so channelId, gameId, userId and bizId can end up null
     * instead of keeping the defaults above. bizId then no longer holds PLATFORM_CODE.
     */
    public static SDKError init(Context applicationContext, Bundle sdkEnvMap) {
        appContext = applicationContext;
        debugMode = sdkEnvMap.getBoolean("debug_mode", false);
        if(!quiet){
            Log.d(TAG, "开始初始化设备信息...");
        }
        //初始化游戏SDK版本
        gameSdkVersion = sdkEnvMap.getString("game_sdk_ver");
        //初始化渠道号
        channelId = sdkEnvMap.getString("channel_id");
        //初始化游戏ID
        gameId = sdkEnvMap.getString("game_id");
        userId = sdkEnvMap.getString("user_id");

        bizId = sdkEnvMap.getString("biz_id");
        //初始化原包名(如果能从参数Map中获取到包名则从获取到的值中读取，否则使用当前APK的包名)
        originalPackageName = sdkEnvMap.getString("original_packname");
        // Both null and empty count as absent here, so an empty original_packname falls back to
        // the running app's own package name.
        if(TextUtils.isEmpty(originalPackageName)){
            originalPackageName = appContext.getPackageName();
        }
        // Device and network values are gathered before the keys are loaded, so they stay set even
        // when init later returns a key error.
        deviceIdPrimary = DeviceIds.getPrimaryId(appContext);
        deviceIdSecondary = DeviceIds.getSecondaryId(appContext);
        deviceIdTertiary = DeviceIds.getTertiaryId(appContext);
        networkType = NetworkInfo.getNetworkType(appContext);
        deviceInfo = Base64Codec.encode(DeviceInfoCollector.collect(appContext));
        deviceIdExtra = DeviceIds.getExtraId(appContext);
        deviceSerial = DeviceSerial.getSerial(appContext);
        networkName = NetworkInfo.getNetworkName(appContext);
        versionCode = Integer.toString(VersionCodes.getVersionCode(appContext));
        deviceSignature = DeviceSignature.getSignature(appContext);


        /* 这里进行一次渠道密钥签名初始化 */
        try {
            // The keys arrive only through this callback, so signKey and encryptionKey keep their
            // previous values unless KeyLoader calls it. A false result and any thrown Throwable
            // both produce the same error, with code 0.
            if(!KeyLoader.load(appContext, new KeyLoader.KeyCallback() {
                @Override
                public void onSignKey(String key) {
                    signKey = key;
                }

                @Override
                public void onEncryptionKey(String key) {
                    encryptionKey = key;
                }
            })){
                return new SDKError("加载密钥失败!", 0);
            }
        } catch (Throwable e) {
            return new SDKError("加载密钥失败!", 0);
        }
        if(!quiet) {
            Log.d(TAG, "设备信息初始化完毕.");
        }

        // Returning null tells the caller that initialisation succeeded.
        return null;
    }
}
