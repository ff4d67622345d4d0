package cn.brivovia.library.stat.tracker;

import cn.brivovia.library.stat.log.event.StatEvent;
import cn.brivovia.library.stat.log.event.StatSender;

/**
 * Counts the user's actions (taps, tabs, page entries): an action and up to three values a1..a3.
 */
public final class StatTracker {

    private static final StatTracker INSTANCE = new StatTracker();

    private StatTracker() {
    }

    public static StatTracker getInstance() {
        return INSTANCE;
    }

    public void addStat(String action, String... args) {
        StatEvent event = StatEvent.create(action);
        if (args != null) {
            for (int i = 0; i < args.length && i < 3; i++) {
                if (args[i] != null) {
                    event.put("a" + (i + 1), args[i]);
                }
            }
        }
        StatSender.send("ctAction", event);
    }
}
