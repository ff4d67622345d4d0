/*
 * Sorts stats actions into buffer types. "startup" and "activate" map to TYPE_STARTUP, and every
 * other action maps to TYPE_REALTIME; StatsStore uses the result to pick a buffer and a log
 * directory.
 */
package cn.brivovia.live.common.stats;

public class ActionClassifier {

    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_STARTUP = 2;//启动统计

    public static int classifyAction(String action) {
        int result = TYPE_REALTIME;

        // The comparison is exact and case-sensitive, so "Startup" counts as realtime.
        if (action.equals("startup") || action.equals("activate")) {
            result = TYPE_STARTUP;
        }

        return result;
    }

}
