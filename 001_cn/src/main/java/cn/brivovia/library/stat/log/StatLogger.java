/*
 * Writes the library's debug, warning and error lines to the Android log under one tag, formatting
 * message arguments with String.format or logging a throwable with its stack trace.
 */
package cn.brivovia.library.stat.log;

import android.util.Log;

/**
 * The library's log: messages with String.format arguments, and exceptions.
 */
public final class StatLogger {

    private static final String TAG = "BrivoviaLib";

    private StatLogger() {
    }

    /**
     * With no arguments, the message is logged as it is, so a literal % is safe; a null message
     * logs "null". A pattern that fails to format falls back to the raw message.
     */
    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void warn(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Throwable throwable) {
        // The throwable's toString becomes the message line, and its stack trace follows.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
