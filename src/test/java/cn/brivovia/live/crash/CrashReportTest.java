/*
 * Checks crash handling against a local test server shared by the whole class. An uncaught
 * exception on a worker thread must leave a report that the upload task sends and then removes. A
 * package-replaced broadcast must set the new-install flag only for this app's own package. The
 * flag is read through CrashHelper, and each read consumes it.
 */
package cn.brivovia.live.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cn.brivovia.live.config.AppPaths;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @ClassRule
    public static final LiveServerRule live = new LiveServerRule();

    @Test
    public void anUncaughtExceptionLeavesAReportThatTheUploadSends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A thread that only throws; join returns once it has died, so the uncaught exception has
        // been handled before the upload runs.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash under test");
        });
        thread.start();
        thread.join();
        // an earlier test's application left its upload timer (it fires 10 s after that start) and may send the report first
        new UploadTask().run();
        // After the upload the crash directory must hold no files, not counting names that start
        // with a dot.
        File crashDir = new File(app.getApplicationInfo().dataDir, AppPaths.getCrashDir());
        assertEquals(0, crashDir.listFiles((d, n) -> !n.startsWith(".")).length);
        // The server's log list is read under its own lock, so no entry can be added while it is
        // streamed.
        synchronized (live.server.logs) {
            // The upload must carry the exception message, a main-process line and an imei line.
            assertTrue(live.server.logs.stream().anyMatch(l -> l.startsWith("/upload ") && l.contains("crash under test")
                    && l.contains("main process: true") && l.contains("\nimei: ")));
        }
    }

    @Test
    public void onlyThisAppsInstallMarksANewInstallOnce() {
        Application app = RuntimeEnvironment.getApplication();
        String dataDir = app.getApplicationInfo().dataDir;
        // the app's start has consumed the first start
        assertFalse(CrashHelper.consumeNewInstallFlag(dataDir));

        // Replacing another package leaves the flag unset.
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
        assertFalse(CrashHelper.consumeNewInstallFlag(dataDir));
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        // Replacing this app's package sets the flag, and the first read clears it, so the second
        // read is false.
        assertTrue(CrashHelper.consumeNewInstallFlag(dataDir));
        assertFalse(CrashHelper.consumeNewInstallFlag(dataDir));
    }
}
