/*
 * Static wrappers over android.util.Log. Most write under the fixed TAG; e and logDebug use the
 * caller's tag. d, debug and logDebug log at debug level, log and logConsole at info, logMessage
 * at verbose, warn at warning, and the error, e, logError and logException methods at error.
 * Throwable overloads pass the throwable along so its stack trace is printed.
 */
package cn.brivovia.live.common.log;

import android.util.Log;
import android.webkit.ConsoleMessage;

/**
 * The app's log: every level goes to logcat under one tag. A message with arguments is a
 * String.format pattern; one without is printed as it is.
 */
public class Logger2 {

    private static final String TAG = "BrightcastLive";

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.e(tag, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void log(Throwable throwable) {
        Log.i(TAG, String.valueOf(throwable), throwable);
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void logConsole(ConsoleMessage message) {
        // Formats a WebView console message as sourceId:line followed by the message.
        Log.i(TAG, message.sourceId() + ":" + message.lineNumber() + " " + message.message());
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logMessage(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    /**
     * With no arguments the pattern is returned untouched, so a literal % in a plain message
     * prints as written, and a null pattern prints as "null". If the pattern and arguments do not
     * match, String.format throws, and the raw pattern is returned instead. For example,
     * format("%d users", "x") yields "%d users".
     */
    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
