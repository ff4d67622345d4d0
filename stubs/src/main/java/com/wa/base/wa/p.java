// Stand-in for the wa stats SDK's upload result given to the upload listener (com.wa.base.wa,
// obfuscated and not served): a() whether the upload went through, b() what was sent, a(map) the
// listener's own figures, sent with the next upload.
package com.wa.base.wa;

import java.util.HashMap;

public class p {
    private final boolean ok;
    private final String info;
    HashMap<String, String> stats;

    p(boolean ok, String info) {
        this.ok = ok;
        this.info = info;
    }

    public boolean a() {
        return ok;
    }

    public String b() {
        return info;
    }

    public void a(HashMap<String, String> params) {
        stats = params;
    }
}
