// Stand-in for the wa stats SDK's event parameters (com.wa.base.wa, obfuscated and not served):
// e_2.a() makes a new set, a(key, value) adds one.
package com.wa.base.wa;

import java.util.LinkedHashMap;

public class e_2 {
    final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public static e_2 a() {
        return new e_2();
    }

    public void a(String key, String value) {
        params.put(key, value);
    }
}
