/*
 * Thin wrapper held by StatsClient. logEvent forwards its arguments unchanged to
 * StatsStore.recordEvent, and getStore exposes the same store for flushing and uploads.
 */
package cn.brivovia.live.common.stats;

import java.util.HashMap;

public class StoreHandle {
    private final StatsStore store;

    StoreHandle(StatsStore store) {
        this.store = store;
    }

    void logEvent(boolean immediate, String key, String a1, String a2, String a3, HashMap<String, String> extras) {
        this.store.recordEvent(immediate, key, a1, a2, a3, extras);
    }

    StatsStore getStore() {
        return this.store;
    }
}
