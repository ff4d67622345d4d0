// Stand-in for the wa stats SDK's category settings (com.wa.base.wa.c.a, obfuscated and not
// served); g() is when the current foreground span began, z() the folder of stored stats.
package com.wa.base.wa.c;

import java.io.File;

public class a {
    static long spanStart = System.currentTimeMillis();

    final int policy;

    public a(int policy) {
        this.policy = policy;
    }

    public static long g() {
        return spanStart;
    }

    public static void resetSpan() {
        spanStart = System.currentTimeMillis();
    }

    public static File z() {
        File dir = new File(com.wa.base.wa.a.a.l().h(), "walog");
        dir.mkdirs();
        return dir;
    }
}
