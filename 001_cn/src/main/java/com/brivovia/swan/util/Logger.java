/*
 * Wraps android.util.Log. Debug output is enabled per call by the IS_DEBUG flag in the SwanSDK
 * shared preferences, so it can be toggled at runtime, while error output follows the static
 * IS_LOG_ERROR switch.
 */
package com.brivovia.swan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Logger {
    
    public static boolean IS_LOG_ERROR = true;

    public static void setIsLogDebug(Context context, Boolean isLogDebug) {
	SharedPreferences prefs = context.getSharedPreferences("SwanSDK", Context.MODE_MULTI_PROCESS);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("IS_DEBUG", isLogDebug);
	// commit writes synchronously, so the next debug call sees the new flag; a null isLogDebug
	// fails when it is unboxed.
	editor.commit();
    }
    
    public static boolean getIsLogDebug(Context context) {
	// Without a context there are no preferences to read, so debug output stays off.
	if(context != null){
	    SharedPreferences prefs = context.getSharedPreferences("SwanSDK", Context.MODE_MULTI_PROCESS);
	    boolean isDebug = prefs.getBoolean("IS_DEBUG", false);
	    return isDebug;
	} else {
	    return false;
	}
    }
    
    public static void error(String TAG, String message, Object... args) {
	if(IS_LOG_ERROR) {
	    Log.e(TAG, format(message, args));
	}
    }
    
    public static void error(String TAG, Throwable e, String message, Object... args) {
	if(IS_LOG_ERROR) {
	    Log.e(TAG, format(message, args), e);
	}
    }
    
    public static void debug(Context context, String TAG, String message, Object... args) {
	if(getIsLogDebug(context)) {
	    Log.d(TAG, format(message, args));
	}
    }
    
    private static String format(String message, Object... args) {
	try {
	    // Without args the message is used verbatim, so a lone '%' is harmless; a mismatch such as
	    // "%d" with a String argument falls back to the raw message.
	    if(args != null && args.length > 0) {
		return String.format(message, args);
	    } else {
		return message;
	    }
	} catch (Exception e) {
	    return message; // 防止格式化出问题。
	}
    }
    
}
