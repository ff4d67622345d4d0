/*
 * Starts the pay SDK for a user and records a failed payment as a stats event.
 */
package cn.brivovia.live.business.recharge;

import android.app.Activity;

import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.helper.PaySdkInitializer;

/**
 * 充值业务：支付SDK初始化与支付失败统计
 */
public class Recharge {

    /**
     * 为当前用户初始化支付SDK；SDK在当前界面上初始化，结果只记日志。
     */
    public static void initPaySdk(Activity activity, int ucid) {
        PaySdkInitializer.initPaySdk(ucid, null);
    }

    /**
     * 统计支付失败：用户和SDK错误码
     */
    public static void statPayFail(int ucid, int errorCode) {
        // Logs the event "pay_fail" with the user id and error code as strings, and false and null
        // for the other arguments.
        StatsClient.getInstance().logEventFull(false, "pay_fail", String.valueOf(ucid),
                String.valueOf(errorCode), null, null);
    }
}
