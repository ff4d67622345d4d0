// Stand-in for the wa stats SDK's host adapter (com.wa.base.wa.a.a, obfuscated and not served).
// The app extends it (StatsAdapter) for what the SDK asks of the host: setup a(), storing a(bytes,
// file) and reading a(file) stats files, encoding a(bytes) an upload, the folder h(), the server
// urls j(), the common head k() and the upload itself a(url, body); a(text) hears a failed check.
// The stand-in SDK (WaEntry) calls these; the other members keep the host's counters.
package com.wa.base.wa.a;

import android.app.Application;

import java.io.File;
import java.util.HashMap;

public abstract class a {
    private static a instance;

    public static void a(Application application, a adapter) {
        instance = adapter;
        com.wa.base.wa.c.a.resetSpan();
        adapter.a();
    }

    public static a l() {
        return instance;
    }

    public abstract void a();

    public abstract boolean a(byte[] data, File file);

    public abstract byte[] a(File file);

    public abstract byte[] a(byte[] data);

    public abstract String b();

    public abstract long c();

    public abstract void a(long foregroundTime);

    public abstract long d();

    public abstract void b(long realTime);

    public abstract long e();

    public abstract void c(long quota);

    public abstract void a(String message);

    public abstract boolean f();

    public abstract boolean g();

    public abstract String h();

    public abstract String i();

    public abstract String[] j();

    public abstract HashMap<String, String> k();

    public abstract b a(String url, byte[] body);
}
