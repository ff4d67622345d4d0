package cn.brivovia.library.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.EventCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers of the library: null-safe org.json access, soft keyboard and toasts.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * Puts value under key; a null object or key, or a value JSON can't hold, is skipped.
     */
    public static void put(JSONObject object, String key, Object value) {
        if (object == null || key == null) {
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            // the value is left out
        }
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    /**
     * The value under key as text (an object or array as its JSON), or null when there is none.
     */
    public static String getString(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static boolean optBoolean(JSONObject object, String key, boolean defaultValue) {
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }

    public static Object getJsonValue(JSONObject object, String key) {
        return object == null ? null : object.opt(key);
    }

    /**
     * Parses JSON text; null for null or malformed text.
     */
    public static JSONObject toJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showToast(String text) {
        Toast.makeText(EventCenter.getInstance().getEnvironment().getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Context context = EventCenter.getInstance().getEnvironment().getAppContext();
        showToast(context.getString(resId));
    }
}
