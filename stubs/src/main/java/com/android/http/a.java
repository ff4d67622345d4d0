package com.android.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Stand-in for the app's Volley queue holder (served under this obfuscated name, not on Maven
 * Central): a() is the instance, a(Context) makes the queue, b() is Volley's RequestQueue.
 */
public class a {
    private static final a INSTANCE = new a();
    private RequestQueue queue;

    public static a a() {
        return INSTANCE;
    }

    public synchronized void a(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public synchronized RequestQueue b() {
        return queue;
    }
}
