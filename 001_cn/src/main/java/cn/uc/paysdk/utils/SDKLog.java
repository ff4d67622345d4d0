/*
 * Forwards messages to Logger.log at level 1 for debug, 3 for warn and 4 for error; the debug call
 * without a code sends code 0.
 */
package cn.uc.paysdk.utils;

import cn.uc.paysdk.log.Logger;

/**
 * SDK 日志: debug / warn / error, 可带错误码
 */
public class SDKLog {

    public static void d(String tag, String msg) {
        Logger.log(1, tag, 0, msg);
    }

    public static void d(String tag, int code, String msg) {
        Logger.log(1, tag, code, msg);
    }

    public static void w(String tag, int code, String msg) {
        Logger.log(3, tag, code, msg);
    }

    public static void e(String tag, int code, String msg) {
        Logger.log(4, tag, code, msg);
    }
}
