/*
 * Holds the payment SDK's shared settings and device details as public static fields, which
 * initVars fills once from the caller's Bundle and from device queries. Other code reads these
 * fields directly, so initVars must run first. Until it does, most device fields are null and both
 * key strings are empty. The key pair is not read here: PayConfigUtil.load reports each key
 * through a callback that writes PRIVATE_KEY or PUBLIC_KEY.
 */
package cn.uc.paysdk.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.DeviceInfoUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.common.utils.PayConfigUtil;
import cn.uc.paysdk.common.utils.PhoneInfoUtil;
import cn.uc.paysdk.common.utils.PhoneNumberUtil;
import cn.uc.paysdk.common.utils.SIMCardInfoUtil;
import cn.uc.paysdk.common.utils.SystemInfoUtil;
import cn.uc.paysdk.face.commons.SDKError;

/**
 * <p>
 * SDK 配置数据<br>
 */
public class CommonVars {

    private static final String TAG = "CommonVars";

    //上报渠道参数JY
    public static final String CHANNEL_JY = "JY";

    //为false时输出调试日志
    public static boolean release = true;

    // SDK 版本号记录，用在SDK自己内部的一些判断.
    public static final String SDK_SHELL_VERSION = "3.6.0";

    // SDK 版本号
    public static String SDK_VERSION = SDK_SHELL_VERSION;
    // 游戏SDK用户版本号
    public static String GAME_SDK_VER = "";
    // 游戏业务ID号
    public static String GAME_BIZ_ID = CHANNEL_JY;

    // debug模式
    public static boolean debugMode = false;

    // 上下文
    public static Context context = null;

    // android
    public static String EQUIPMENT_OS_NAME = "Android";
    // 操作系统名称版本号
    public static String EQUIPMENT_OS;
    // SDK支持的os版本号
    public static String OS_SDK = "";
    // 手机型号
    public static String EQUIPMENT_MODEL;
    // 手机IMEI
    public static String EQUIPMENT_IMEI;
    // 渠道号
    public static String CHANNEL_ID = "";
    // 手机MAC地址
    public static String EQUIPMENT_MAC;
    // 密钥
    public static String PRIVATE_KEY = "";
    /**
     * Both keys stay empty until the PayConfigUtil callback in initVars writes them. A load that
     * fails part way can leave one key already written.
     */
    public static String PUBLIC_KEY = "";
    // 原包名
    public static String ORIGINAL_PACKNAME = "";
    // 游戏ID
    public static String GAME_ID = "";
    // 渠道账号ID
    public static String USER_ID = "";

    // SDK组合版本号
    public static String GAME_SDK_CI = "";

    // 当前所使用的网络 （wifi/接入点名)
    public static String NETWORK_TYPE;

    // APP版本
    public static String APP_VERSION_CODE;

    // 当前手机上的sim卡电话号码
    public static String PHONE_NUMBER;

    // 当前卡对应的运营商(中国移动，中国联通)
    public static String SIM_OPERATOR;

    //当前卡对应的IMSI
    public static String PHONE_IMSI;

    // 初始化成功后核心模块带回的用户与计费数据
    public static String runTimeUser_id;
    /**
     * Nothing in this class assigns these fields, so they stay null until other code writes them.
     */
    public static String card_id;
    public static String cmgame_id;
    public static String lt_userId;
    public static String lt_exData;
    public static String timestamp;

    public static boolean isDebug() {
        return debugMode;
    }

    /**
     * 初始化业务配置和设备信息.
     *
     * @param context
     */
    public static SDKError initVars(Context context, Bundle config) {
        CommonVars.context = context;
        // A missing "debug_mode" entry falls back to false. The Bundle itself must be non-null, or
        // this line throws NullPointerException.
        debugMode = config.getBoolean("debug_mode", false);

        if (!release) {
            Log.d(TAG, "开始初始化设备信息...");
        }

        // Bundle.getString returns null for an absent key, so an absent key sets these fields to
        // null and replaces their initial values.
        CommonVars.GAME_SDK_VER = config.getString("game_sdk_ver");
        CommonVars.CHANNEL_ID = config.getString("channel_id");
        CommonVars.GAME_ID = config.getString("game_id");
        CommonVars.USER_ID = config.getString("user_id");

        // The initial "JY" default survives only if initVars is never called. A Bundle without
        // "biz_id" sets this field to null.
        GAME_BIZ_ID = config.getString("biz_id");

        // 原包名
        ORIGINAL_PACKNAME = config.getString("original_packname");
        // Falls back to the host app's package name when "original_packname" is absent or empty.
        if (TextUtils.isEmpty(ORIGINAL_PACKNAME)) {
            ORIGINAL_PACKNAME = context.getPackageName();
        }
        // 取手机IMEI
        EQUIPMENT_IMEI = DeviceInfoUtil.getIMEICode(context);
        // 手机MAC
        EQUIPMENT_MAC = DeviceInfoUtil.getMACAddress(context);
        // 取手机型号
        EQUIPMENT_MODEL = DeviceInfoUtil.getPhoneStyle(context);
        // 操作系统版本号
        EQUIPMENT_OS = SystemInfoUtil.getSysVersion(context);
        //获取当前SIM卡手机号码
        PHONE_NUMBER = PhoneNumberUtil.removePhoneCountryPrefxi(SIMCardInfoUtil.getNativePhoneNumber(context));
        // 取手机IMSI
        PHONE_IMSI = DeviceInfoUtil.getIMSICode(context);
        // 当前所使用的网络 （wifi/接入点名)
        NETWORK_TYPE = APNUtil.getApnName(context);
        // 操作系统类型
        OS_SDK = SystemInfoUtil.getSDKVersion(context);
        // App版本号
        APP_VERSION_CODE = Integer.toString((PackageUtil.getPackageVersionCode(context)));
        //sim卡运营商
        SIM_OPERATOR = PhoneInfoUtil.getOperator(context);

        // Every Throwable from the load is reported as the same SDKError with code 0, whether the
        // asset failed to open or parsing or decryption failed. Callers cannot tell these causes
        // apart.
        try {
            // A false return from load is reported as the same key-loading error.
            if (!PayConfigUtil.load(context, new PayConfigUtil.LoadCallback() {
                @Override
                public void onPrivateKeyLoaded(String key) {
                    PRIVATE_KEY = key;
                }

                @Override
                public void onPublicKeyLoaded(String key) {
                    PUBLIC_KEY = key;
                }
            })) return new SDKError("加载密钥失败!", 0);
        } catch (Throwable thr) {
            return new SDKError("加载密钥失败!", 0);
        }
        if (!release) {
            Log.d(TAG, "设备信息初始化完毕.");
        }
        // A null return means success; callers treat any non-null SDKError as failure.
        return null;
    }

}
