// Stand-in for the wa stats SDK's entry (com.wa.base.wa.WaEntry, obfuscated and not served).
// Events of the registered categories become lines "ev_ct=<category>`key=value`..." with the
// per-event dimensions; a(2) stores the pending lines through the app's adapter, a(1) stores them
// and uploads every stored file, with a head of the adapter's common values and the head
// dimensions, through the adapter's upload to its first server url. An event sent "now" is
// uploaded right away. Storing and uploading run on one worker thread.
package com.wa.base.wa;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WaEntry {
    public enum AggTmCfg { END }

    private static String appKey;
    private static final Map<String, com.wa.base.wa.c.a> categories = new HashMap<String, com.wa.base.wa.c.a>();
    private static final Map<String, o> listeners = new LinkedHashMap<String, o>();
    private static q provider;
    private static String[] headDims = new String[0];
    private static String[] eventDims = new String[0];
    private static final List<String> pending = new ArrayList<String>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "wa");
        t.setDaemon(true);
        return t;
    });

    public static void a(String key) {
        appKey = key;
    }

    public static void a(String category, com.wa.base.wa.c.a settings) {
        categories.put(category, settings);
    }

    public static void a(String[] staticDims, String[] dynamicDims, AggTmCfg agg, String[] extraDims) {
        headDims = staticDims;
        eventDims = dynamicDims;
    }

    public static void a(q paramProvider) {
        provider = paramProvider;
    }

    public static void a(String name, o listener) {
        listeners.put(name, listener);
    }

    public static void a(String category, boolean now, e_2 params) {
        if (!categories.containsKey(category)) {
            com.wa.base.wa.a.a.l().a("unknown category " + category);
            return;
        }
        StringBuilder line = new StringBuilder("ev_ct=").append(category);
        for (Map.Entry<String, String> param : params.params.entrySet()) {
            line.append('`').append(param.getKey()).append('=').append(param.getValue());
        }
        for (String dim : eventDims) {
            line.append('`').append(dim).append('=').append(provider == null ? "" : provider.a(dim));
        }
        record(line.toString());
        if (now) {
            a(1);
        }
    }

    /** Page views: a category of their own, sent the same way. */
    public static void b(String category, boolean now, e_2 params) {
        a(category, now, params);
    }

    public static void record(String line) {
        synchronized (pending) {
            pending.add(line);
        }
    }

    /** 2: store the pending lines; 1: store them and upload what is stored. */
    public static void a(final int what) {
        worker.execute(() -> {
            store();
            if (what == 1) {
                upload();
            }
        });
    }

    private static void store() {
        StringBuilder data = new StringBuilder();
        synchronized (pending) {
            for (String line : pending) {
                data.append(line).append('\n');
            }
            pending.clear();
        }
        if (data.length() > 0) {
            File file = new File(com.wa.base.wa.c.a.z(), System.currentTimeMillis() + ".wa");
            com.wa.base.wa.a.a.l().a(data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), file);
        }
    }

    private static void upload() {
        com.wa.base.wa.a.a adapter = com.wa.base.wa.a.a.l();
        File[] files = com.wa.base.wa.c.a.z().listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        Arrays.sort(files);
        for (Map.Entry<String, o> listener : listeners.entrySet()) {
            listener.getValue().a(1, listener.getKey(), new p(false, ""));
        }
        StringBuilder head = new StringBuilder("app=").append(appKey);
        for (Map.Entry<String, String> entry : adapter.k().entrySet()) {
            head.append('`').append(entry.getKey()).append('=').append(entry.getValue());
        }
        for (String dim : headDims) {
            head.append('`').append(dim).append('=').append(provider == null ? "" : provider.a(dim));
        }
        int sent = 0;
        int bytes = 0;
        for (File file : files) {
            byte[] data = adapter.a(file);
            byte[] body = adapter.a((head + "\n" + new String(data, java.nio.charset.StandardCharsets.UTF_8))
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            com.wa.base.wa.a.b response = adapter.a(adapter.j()[0], body);
            if (response != null && response.a == null && response.b == 200) {
                file.delete();
                sent++;
                bytes += body.length;
            }
        }
        for (Map.Entry<String, o> listener : listeners.entrySet()) {
            p result = new p(sent > 0, "files:" + sent + ",bytes:" + bytes);
            listener.getValue().a(2, listener.getKey(), result);
            if (result.stats != null) {
                StringBuilder line = new StringBuilder("ev_ct=").append(listener.getKey());
                for (Map.Entry<String, String> stat : result.stats.entrySet()) {
                    line.append('`').append(stat.getKey()).append('=').append(stat.getValue());
                }
                record(line.toString());
            }
        }
    }
}
