// Stand-in for the crash SDK (com.uc.crashsdk.export.CrashApi, not served; its native recorder
// libcrashsdk can't be had: stubs/native/crashsdk.c stands in for its loading). It records an
// uncaught Java exception as a plain-text report file in the app's crash folder and sends the
// stored reports to the upload url with an HTTP POST.
package com.uc.crashsdk.export;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashApi {
    public static final int LAST_EXIT_NORMAL = 1;
    public static final int LAST_EXIT_ABNORMAL = 2;

    private final CustomInfo info;
    private final VersionInfo version;
    private final ICrashClient client;
    private final String uploadUrl;
    private final File folder;
    private final File runningFlag;
    private final int lastExitType;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<String> infoCallbacks = new ArrayList<String>();
    private boolean newInstall;
    private boolean mainProcess;
    private boolean foreground;

    private CrashApi(Context context, CustomInfo info, VersionInfo version, ICrashClient client, String uploadUrl) {
        this.info = info;
        this.version = version;
        this.client = client;
        this.uploadUrl = uploadUrl;
        this.folder = new File(context.getApplicationInfo().dataDir, info.mCrashLogsFolderName);
        folder.mkdirs();
        // The flag lives while the process runs; onExit removes it, so a flag found here means the
        // last run did not end normally.
        runningFlag = new File(folder, ".running");
        lastExitType = runningFlag.exists() ? LAST_EXIT_ABNORMAL : LAST_EXIT_NORMAL;
        try {
            runningFlag.createNewFile();
        } catch (IOException e) {
            // no flag, the next run reads a normal exit
        }
    }

    public static CrashApi createInstance(Context context, CustomInfo info, VersionInfo version, ICrashClient client,
                                          String uploadUrl, boolean enableJava, boolean enableNative, boolean enableUnexp) {
        final CrashApi api = new CrashApi(context, info, version, client, uploadUrl);
        if (enableJava) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    api.writeReport(thread, ex);
                    if (previous != null) {
                        previous.uncaughtException(thread, ex);
                    }
                }
            });
        }
        return api;
    }

    /** Writes the report of one uncaught exception and tells the client; returns the file or null. */
    File writeReport(Thread thread, Throwable ex) {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("version: " + version.mVersion + " " + version.mSubVersion + " " + version.mBuildSeq);
        out.println("time: " + System.currentTimeMillis() + ", thread: " + thread.getName()
                + ", main process: " + mainProcess + ", foreground: " + foreground + ", new install: " + newInstall);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            out.println(header.getKey() + ": " + header.getValue());
        }
        ex.printStackTrace(out);
        for (String name : infoCallbacks) {
            out.println(name);
            out.println(client.onGetCallbackInfo(name));
        }
        out.flush();
        String name = info.mJavaCrashLogFileName != null ? info.mJavaCrashLogFileName
                : info.mCrashLogPrefix + "_" + System.currentTimeMillis() + "_java.log";
        File file = new File(folder, name);
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            return null;
        }
        File[] reports = reports();
        // The oldest reports go first when there are more than the count allows.
        for (int i = 0; i < reports.length - info.mMaxCrashLogFilesCount && info.mMaxCrashLogFilesCount > 0; i++) {
            reports[i].delete();
        }
        client.onLogGenerated(file, "java");
        client.onAddCrashStats(0, reports().length);
        return file;
    }

    private File[] reports() {
        File[] files = folder.listFiles((dir, n) -> !n.startsWith("."));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** Posts each stored report to the upload url; a report the server took (200) is deleted. */
    public void uploadCrashLogs() {
        for (File report : reports()) {
            HttpURLConnection conn = null;
            try {
                StringBuilder url = new StringBuilder(uploadUrl).append(uploadUrl.contains("?") ? '&' : '?')
                        .append("file=").append(URLEncoder.encode(report.getName(), "UTF-8"));
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    url.append('&').append(URLEncoder.encode(header.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(header.getValue()), "UTF-8"));
                }
                conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(Files.readAllBytes(report.toPath()));
                }
                if (conn.getResponseCode() == 200) {
                    report.delete();
                }
            } catch (IOException e) {
                // kept for the next upload
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    public String getCrashLogUploadUrl() {
        return uploadUrl;
    }

    public void setNewInstall() {
        newInstall = true;
    }

    public void setMainProcess() {
        mainProcess = true;
    }

    public void setForeground(boolean is) {
        foreground = is;
    }

    public int getLastExitType() {
        return lastExitType;
    }

    public void onExit() {
        runningFlag.delete();
    }

    public void addHeaderInfo(String key, String value) {
        headers.put(key, value);
    }

    public void registerInfoCallback(String name, int types) {
        infoCallbacks.add(name);
    }

    /** The stand-in native recorder (stubs/native/crashsdk.c) records nothing: nothing to start or register. */
    public void crashSoLoaded() {
    }

    public void registerThreadToNativeLog(String name) {
    }
}
