/*
 * Tells whether the running process is the app's main one by looking for a colon in its name,
 * which is found once and cached.
 */
package cn.brivovia.live.common;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The main process carries the package name; the app's other processes are named "package:suffix".
 */
public class ProcessChecker {

    private static String processName;

    public static boolean isMainProcess() {
        String name = getProcessName();
        // An unknown name counts as main: "cn.brivovia.live" gives true and
        // "cn.brivovia.live:push" gives false.
        return name == null || name.indexOf(':') < 0;
    }

    private static synchronized String getProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            }
            // Before API 28, or when the platform gave null, /proc/self/cmdline is read. A null
            // result is not cached, so the next call tries again.
            if (processName == null) {
                processName = readCmdline();
            }
        }
        return processName;
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            // The name ends at the first NUL byte; a read of -1 or 0 gives null, and names over
            // 256 bytes are cut off.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return length > 0 ? new String(buffer, 0, end) : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
