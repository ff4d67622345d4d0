/*
 * Holds the single StatsClient, which is created when this class is first loaded, on the first
 * getInstance call.
 */
package cn.brivovia.live.common.stats;

class StatsHolder {
    static final StatsClient instance;

    static {
        instance = new StatsClient();
    }
}
