package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.android.agoo.client.Mode;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the agoo push SDK's registration entry points (the SDK is not to be had). It keeps
 * its state in the "agoo_stub" preferences: registering gives the device an id and tells the
 * app's push service, as the SDK does once its server answers.
 */
public class TaobaoRegister {

    private static final String PREFS = "agoo_stub";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void register(Context context, String appKey, String appSecret, String channelId) {
        String id = getRegistrationId(context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs(context).edit().putString("registration_id", id).putString("app_key", appKey)
                .putString("channel", channelId).commit();
        Intent intent = TaobaoBaseIntentService.eventIntent(context, "registration");
        intent.putExtra("registration_id", id);
        context.startService(intent);
    }

    public static void unregister(Context context) {
        String id = getRegistrationId(context);
        prefs(context).edit().remove("registration_id").commit();
        Intent intent = TaobaoBaseIntentService.eventIntent(context, "unregistration");
        intent.putExtra("registration_id", id);
        context.startService(intent);
    }

    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(getRegistrationId(context));
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("registration_id", null);
    }

    public static void setAlias(Context context, String alias, IBindAlias callback) {
        prefs(context).edit().putString("alias", alias).commit();
    }

    public static void removeAlias(Context context, IBindAlias callback) {
        prefs(context).edit().remove("alias").commit();
    }

    public static void setAvailableTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putString("available_time",
                startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).commit();
    }

    public static void updateTag(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags == null ? new HashSet<String>() : tags).commit();
    }

    public static void setAgooMode(Context context, Mode mode) {
        prefs(context).edit().putString("mode", mode.name()).commit();
    }

    public static void setDebug(Context context, Boolean logDebug, Boolean agooDebug) {
        prefs(context).edit().putBoolean("debug", Boolean.TRUE.equals(agooDebug)).commit();
    }
}
