package cn.brivovia.library.stat.log.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: its action and its named values, in the order they were put.
 */
public class StatEvent {

    private final String action;
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    private StatEvent(String action) {
        this.action = action;
    }

    public static StatEvent create(String action) {
        return new StatEvent(action);
    }

    public StatEvent put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getValues() {
        return values;
    }

    /**
     * action=...`key=value`... as the log line of the event.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("action=").append(action);
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append('`').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
