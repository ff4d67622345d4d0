package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the agoo push SDK's callback service (the SDK is not to be had). The SDK hands
 * events to the app's service "<package>.TaobaoIntentService" as intents; here an intent's
 * "command" extra names the event: "message" (the push JSON in "body"), "registration" and
 * "unregistration" (the id in "registration_id"), "error" (the text in "error"). A run delivers a
 * push by starting that service with a "message" intent, or in a test by calling onHandleIntent.
 */
public abstract class TaobaoBaseIntentService extends IntentService {

    public static final String COMMAND = "command";

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorMessage);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra(COMMAND);
        if ("message".equals(command)) {
            onMessage(this, intent);
        } else if ("registration".equals(command)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if ("unregistration".equals(command)) {
            onUnregistered(this, intent.getStringExtra("registration_id"));
        } else if ("error".equals(command)) {
            onError(this, intent.getStringExtra("error"));
        }
    }

    /** The intent that starts the app's push service with one event. */
    static Intent eventIntent(Context context, String command) {
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".TaobaoIntentService");
        intent.putExtra(COMMAND, command);
        return intent;
    }
}
