package cn.brivovia.library.stat.log.event;

import android.util.Log;

/**
 * Sends statistics events. Collecting them is the host's stats service, which is not part of
 * this program: each event is written to the log under its event id.
 */
public final class StatSender {

    private static final String TAG = "StatSender";

    private StatSender() {
    }

    public static void send(String evid, StatEvent event) {
        Log.i(TAG, "ev_id=" + evid + "`" + event);
    }
}
