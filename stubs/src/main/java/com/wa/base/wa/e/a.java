// Stand-in for the wa stats SDK's foreground-time counter (com.wa.base.wa.e.a, obfuscated and not
// served): a(ms) records one foreground span for the next upload and starts a new span.
package com.wa.base.wa.e;

import com.wa.base.wa.WaEntry;

public class a {
    public static void a(long foregroundMillis) {
        WaEntry.record("ev_ct=fore`tm_fg=" + foregroundMillis);
        com.wa.base.wa.c.a.resetSpan();
    }
}
