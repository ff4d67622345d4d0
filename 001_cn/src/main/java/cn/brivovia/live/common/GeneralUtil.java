package cn.brivovia.live.common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.log.Logger2;

public class GeneralUtil {

    public static final Gson gson = new Gson();

    /**
     * Puts the value under the key; a null key or value leaves the map as it was.
     */
    public static void putMapValue(Map map, String key, Object value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }

    public static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger2.error(e);
        }
    }

    public static String optString(JSONObject json, String key, String fallback) {
        if (json == null) {
            return fallback;
        }
        return json.optString(key, fallback);
    }

    public static StringBuilder getStringBuilder() {
        return new StringBuilder();
    }

    /**
     * A short toast of the text, with the icon (when given) on its left, moved by the offsets from
     * the bottom centre.
     */
    public static void showAnimationsToast(String text, Drawable icon, int xOffset, int yOffset) {
        Context context = MyApplication.getInstance();
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.toast, null, false);
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        toast.show();
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, two decimals: 1536 gives "1.50KB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + units[0];
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * The "client" part of every live API request: app id, system, its API level and the device
     * model, as ApiRequestHelper's device info names them.
     */
    public static HashMap<String, Object> buildCommonParams() {
        HashMap<String, Object> client = new HashMap<String, Object>();
        client.put("appId", "194");
        client.put("os", "android");
        client.put("fr", Build.VERSION.SDK_INT);
        client.put("ex", "model:" + Build.MODEL);
        return client;
    }
}
