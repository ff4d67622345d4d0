/*
 * Keeps app-wide log bitmasks in a lazily built singleton that listens on MessageDispatcher for
 * FLEX_PARAM_CHANGES and ENABLE_DEBUGGING. The static checks reach the masks through getInstance,
 * so the first check creates and registers the singleton. A debug Intent with the matching token
 * replaces the masks. A printLevel of exactly 255 then enables FragmentManager debug logging, and
 * on debuggable KitKat-or-later builds it also enables WebView contents debugging on the main
 * thread.
 */
package cn.brivovia.live.common.log;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.FragmentManager;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.ThreadUtil;
import cn.brivovia.live.common.browser.MessageCallback;
import cn.brivovia.live.common.browser.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听flex_param_change，重新加载日志输出
 *
 */
class DebugSettings implements MessageCallback {

    private static DebugSettings instance;
    /**
     * bitwise-or of log level
     */
    private int printLevel = 0;
    /**
     * 48 is 0x30, so only the 16 and 32 bits pass isUploadEnabled until a debug Intent changes the
     * mask.
     */
    private int uploadLevel = 48;

    DebugSettings() {
        MessageDispatcher.getInstance().register(Message.Type.FLEX_PARAM_CHANGES, this);
        MessageDispatcher.getInstance().register(Message.Type.ENABLE_DEBUGGING, this);
    }

    private static synchronized DebugSettings getInstance() {
        if (instance == null) {
            instance = new DebugSettings();
            instance.init();
        }
        return instance;
    }

    private void init() {
        enableWebDebugging();
        applyDebugLogging();
    }

    private void enableWebDebugging() {
        // Any other printLevel leaves WebView debugging as it was; nothing here turns it off.
        if (printLevel == 255 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ((MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // for debuggable builds only
                ThreadUtil.runOnMainThread(new EnableWebDebugTask(this));
            }
        }
    }

    private void applyDebugLogging() {
        FragmentManager.enableDebugLogging(printLevel == 255);
    }

    static boolean isPrintEnabled(int level) {
        // With printLevel 0 every check returns false; a combined level such as 3 passes if the
        // mask has either 1 or 2 set.
        return (getInstance().printLevel & level) > 0;
    }

    static boolean isUploadEnabled(int level) {
        return (getInstance().uploadLevel & level) > 0;
    }

    /**
     * Levels in the 0x7c mask are always enabled; others depend on the upload level.
     */
    static boolean isLogEnabled(int level) {
        // 0x7c covers the bits 4 through 64; e.g. level 8 returns true at once, while level 1
        // falls to the upload mask, where the default 48 gives false.
        return ((level & 0x7c) > 0) ? true : isUploadEnabled(level);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.type) {
            case FLEX_PARAM_CHANGES:
                String paramJson = String.valueOf(msg.payload);
                try {
                    // The parsed object is discarded and parsing only gates init, so malformed
                    // JSON is logged and the settings are not reapplied.
                    new JSONObject(paramJson);
                    init();
                } catch (JSONException e) {
                    Logger2.error(e);
                }
                break;
            case ENABLE_DEBUGGING:
                if (msg.payload != null && msg.payload instanceof Intent) {
                    handleDebugIntent((Intent) msg.payload);
                }
                break;
            default:
                break;
        }
    }

    private void handleDebugIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String TOKEN = "ninegametoken";
        String token = intent.getStringExtra("token");
        if (TOKEN.equals(token)) {
            // Missing extras fall back to the current values, so an Intent may change one mask and
            // keep the other.
            printLevel = intent.getIntExtra("printLevel", printLevel);
            uploadLevel = intent.getIntExtra("uploadLevel", uploadLevel);
            enableWebDebugging();
            applyDebugLogging();

            intent.getStringExtra("h5Scheme");

        }
    }
}
