package com.UCMobile.Apollo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Apollo player's metadata of an open source (closed, not served): named text
 * values such as "ip" and "header".
 */
public class ApolloMetaData {
    private final Map<String, String> values = new HashMap<String, String>();

    void put(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
