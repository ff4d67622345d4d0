/*
 * Public entry point for recording stats events. The single instance from StatsHolder must be
 * init()-ed first, which creates a StatsStore behind a StoreHandle; logging calls made before that
 * are dropped. Null optional arguments become empty strings before the event reaches the store.
 * flush and the uploadCache methods go straight to the store.
 */
package cn.brivovia.live.common.stats;

import java.util.HashMap;

public class StatsClient {

    private StoreHandle dispatcher;

    public static StatsClient getInstance() {
        return StatsHolder.instance;
    }

    StatsClient() {
    }

    public synchronized StatsClient init() {

        // Repeated init calls keep the first store, so its pending events stay in place.
        if (dispatcher == null) {
            StatsStore store = new StatsStore();
            dispatcher = new StoreHandle(store);
        }
        return this;
    }

    /**
     * 记录事件
     */
    public void logEvent(String event) {
        logEventFull(false, event, null, null, null, null);
    }

    /**
     * 记录事件
     */
    public void logEvent(boolean immediate, String event) {
        logEventFull(immediate, event, null, null, null, null);
    }

    /**
     * 记录事件
     */
    public void logEventFull(boolean immediate, String event, String a1, String a2, String a3, HashMap<String, String> extras) {
        // Events logged before init, or with a null or empty name, are silently ignored.
        if (!isInitialized() || event == null || event.length() == 0) {
            return;
        }
        if (a1 == null) {
            a1 = "";
        }
        if (a2 == null) {
            a2 = "";
        }
        if (a3 == null) {
            a3 = "";
        }

        dispatcher.logEvent(immediate, event, a1, a2, a3, extras);
    }

    public void flush() {
        // Requires init() to have run, since dispatcher stays null until then.
        dispatcher.getStore().flushAll();
    }

    public void uploadCacheThree() {
        // The number selects the type subdirectory under the biz log directory; 1 and 2 match the
        // ActionClassifier types.
        dispatcher.getStore().uploadDirectory(3);
    }

    public void uploadCacheTwo() {
        dispatcher.getStore().uploadDirectory(2);
    }

    public void uploadCacheOne() {
        dispatcher.getStore().uploadDirectory(1);
    }

    public synchronized boolean isInitialized() {
        return dispatcher != null;
    }

    static int currentTimeSeconds() {
        // Whole seconds since the epoch; StatsStore uses this for log file names and for the
        // 24-hour expiry check.
        return (int) (System.currentTimeMillis() / 1000);
    }


}
