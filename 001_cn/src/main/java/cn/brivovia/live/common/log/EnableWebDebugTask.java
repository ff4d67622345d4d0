/*
 * Enables WebView contents debugging for the whole process when run; DebugSettings posts it to the
 * main thread.
 */
package cn.brivovia.live.common.log;

import android.webkit.WebView;

class EnableWebDebugTask implements Runnable {

    final DebugSettings settings;

    EnableWebDebugTask(DebugSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
