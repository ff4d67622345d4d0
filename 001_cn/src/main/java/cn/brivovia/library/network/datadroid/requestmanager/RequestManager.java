/*
 * Runs each api task on a pool of three worker threads and posts how it ended back to the main
 * thread. execute hands the task to the pool, and the task builds its data and calls send. send
 * serves a fresh cached reply if there is one, otherwise posts the gzipped, M9-encrypted envelope
 * through post, then parses the reply and keeps a successful live reply for later calls.
 * Exceptions thrown by the task become an error code and type before delivery. All worker threads
 * share the memory cache map, and each access to it holds the map's own lock.
 */
package cn.brivovia.library.network.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.network.datadroid.b.CustomRequestException;
import cn.brivovia.library.network.datadroid.b.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.util.GzipUtil;
import cn.brivovia.live.common.util.security.M9EncryptTools;
import cn.brivovia.live.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs request tasks off the main thread against the live api and tells their listener, on the
 * main thread, of the result or the error. The call goes as the app's other api calls do: a POST of
 * {"id", "client", "data"} as gzip and M9, answered the same way with {"state", "data"}.
 */
public final class RequestManager {

    /**
     * Told on the main thread how a task ended. On error, code is the server's state code (500 when
     * the server could not be reached, 501 when its reply could not be read) and type tells which of
     * these it was.
     */
    public interface RequestListener {
        void onRequestFinished(Request request, Bundle resultData);

        void onRequestError(Request request, Bundle resultData, int code, int type, String msg);
    }

    /**
     * Values of the type argument of onRequestError: network when the connection failed, data when
     * the request or its reply could not be built or read, server for a failure state raised by
     * the task.
     */
    public static final int ERROR_TYPE_NETWORK = 1;
    public static final int ERROR_TYPE_DATA = 2;
    public static final int ERROR_TYPE_SERVER = 3;

    /**
     * Request paths are appended to this base before AppConfig.url gives the address actually
     * opened.
     */
    private static final String API_HOST = "http://api.example";
    /**
     * Used for both connecting and reading, so each stage of a stalled call gives up after 7500
     * ms.
     */
    private static final int TIMEOUT_MS = 7500;

    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * At most three requests run at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Every listener call is posted here, so listeners run on the main thread whichever worker
     * ended the task.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by request path plus "?" plus the data's JSON text. A newer success kept under the
     * same key replaces the entry, and age is checked only when an entry is read.
     */
    private final Map<String, CachedResult> mMemoryCache = new HashMap<String, CachedResult>();

    /**
     * A reply text and the wall-clock time it was kept, which cached compares with the request's
     * cache time.
     */
    private static final class CachedResult {
        final long time;
        final String json;

        CachedResult(long time, String json) {
            this.time = time;
            this.json = json;
        }
    }

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is read on the caller's thread before the task moves to a pool thread; a task
     * that returns or throws a RuntimeException gets exactly one listener call.
     */
    public void execute(final ApiRequestTask task, final Request request, final RequestListener listener) {
        final Context context = EventCenter.getInstance().getEnvironment().getAppContext();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliverFinished(request, task.execute(context, request), listener);
                } catch (CustomRequestException e) {
                    // This catch comes first, so a failure state keeps its own code and is not
                    // turned into 501 by the RuntimeException catch.
                    deliverError(request, e.getCode(), ERROR_TYPE_SERVER, e.getMessage(), listener);
                } catch (UncheckedIOException e) {
                    // UncheckedIOException is a RuntimeException, so it must be caught before the
                    // general catch; post wraps connection failures in it.
                    StatLogger.warn(e);
                    deliverError(request, 500, ERROR_TYPE_NETWORK, e.getMessage(), listener);
                } catch (RuntimeException e) {
                    // Any other unchecked failure, such as a reply that could not be parsed, is
                    // logged and reported as 501.
                    StatLogger.warn(e);
                    deliverError(request, 501, ERROR_TYPE_DATA, e.getMessage(), listener);
                }
            }
        });
    }

    private void deliverFinished(final Request request, final Bundle resultData, final RequestListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFinished(request, resultData);
            }
        });
    }

    private void deliverError(final Request request, final int code, final int type, final String msg,
                              final RequestListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The code and message are sent both in the bundle and as separate arguments.
                Bundle data = new Bundle();
                data.putInt("code", code);
                data.putString("msg", msg);
                listener.onRequestError(request, data, code, type, msg);
            }
        });
    }

    /**
     * Calls the api for a task (on the task's thread). A result that the request lets be cached is
     * taken from memory or disk while younger than its cache time, and kept there when it is a
     * success. A reply that can't be read throws DataException, a failed connection UncheckedIOException.
     */
    public Result send(Context context, Request request, JSONObject data) {
        // For example, path "/a" with data {"x":1} gives the key /a?{"x":1}. Data with the same
        // fields put in another order may cache under another key.
        String key = request.getRequestPath() + "?" + data;
        String json = cached(context, request, key);
        // A cached reply is parsed like a live one but is not kept again, so its age still counts
        // from the original fetch.
        boolean fromCache = json != null;
        if (!fromCache) {
            json = post(request.getRequestPath(), data);
        }
        Result result;
        try {
            result = Result.parse(json);
        } catch (JSONException e) {
            throw new DataException("bad reply of " + request.getRequestPath() + ": " + e.getMessage());
        }
        // Only success (state 2000000) is cached; a failure state is returned without being
        // stored, so the next call asks the server again.
        if (!fromCache && result.checkResult()) {
            keep(context, request, key, json);
        }
        return result;
    }

    private String post(String path, JSONObject data) {
        byte[] body;
        try {
            JSONObject envelope = new JSONObject();
            // The current time in ms serves as the envelope id.
            envelope.put("id", System.currentTimeMillis());
            envelope.put("client", new JSONObject(GeneralUtil.buildCommonParams()));
            envelope.put("data", data);
            // Compress first, then encrypt; the reply is undone in the reverse order below.
            body = M9EncryptTools.encrypt(GzipUtil.gzipCompress(envelope.toString()));
        } catch (JSONException | IOException e) {
            // A request that cannot be built is reported as a data error, not as a network error.
            throw new DataException("request of " + path + " not built: " + e.getMessage());
        }
        HttpURLConnection connection = null;
        byte[] reply;
        try {
            connection = (HttpURLConnection) new URL(AppConfig.url(API_HOST + path)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            // Asks for one connection per call, with no keep-alive.
            connection.setRequestProperty("Connection", "close");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // A non-200 status is raised as an IOException, so the listener gets it as network
            // error 500.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            reply = bytes.toByteArray();
        } catch (IOException e) {
            // Wrapping lets I/O failures leave send without a throws clause, and execute still
            // recognises them as network errors.
            throw new UncheckedIOException(e);
        } finally {
            // Runs after both success and failure, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        byte[] plain = GzipUtil.gzipDecompress(M9EncryptTools.decrypt(reply));
        // A null result means the reply could not be decrypted or unzipped.
        if (plain == null) {
            throw new DataException("reply of " + path + " not readable");
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Memory is checked before disk, and the first fresh hit wins. Fresh means now minus the kept
     * time is below the cache time. With a cache time of 60000, an entry kept at t is served at
     * t+59999 and fetched again at t+60000. A cache time of 0 or less never hits.
     */
    private String cached(Context context, Request request, String key) {
        long now = System.currentTimeMillis();
        if (request.isMemoryCacheEnabled()) {
            synchronized (mMemoryCache) {
                CachedResult entry = mMemoryCache.get(key);
                if (entry != null && now - entry.time < request.getCacheTime()) {
                    return entry.json;
                }
            }
        }
        if (request.isDataCacheEnabled()) {
            File file = cacheFile(context, key);
            // The age on disk is taken from the file's last-modified time, that is, when keep last
            // wrote it.
            if (file.exists() && now - file.lastModified() < request.getCacheTime()) {
                try {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // An unreadable file is logged and treated as a miss, so the call goes to the
                    // network.
                    StatLogger.warn(e);
                }
            }
        }
        return null;
    }

    /**
     * Writes to each cache the request enables; both can be on at once.
     */
    private void keep(Context context, Request request, String key, String json) {
        if (request.isMemoryCacheEnabled()) {
            synchronized (mMemoryCache) {
                mMemoryCache.put(key, new CachedResult(System.currentTimeMillis(), json));
            }
        }
        if (request.isDataCacheEnabled()) {
            File file = cacheFile(context, key);
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A failed cache write is only logged; the request still succeeds.
                StatLogger.warn(e);
            }
        }
    }

    /**
     * The file name is the MD5 of the key as 32 hex digits. %032x pads with zeros, so a digest
     * starting with byte 0x0f still gives "0f…" and 32 characters.
     */
    private static File cacheFile(Context context, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(new File(context.getCacheDir(), "request_cache"), String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
