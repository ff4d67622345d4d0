/*
 * Checks how StatsClient stores logged events. They are kept as files in numbered folders under
 * the biz log directory and removed only after their upload succeeds, against a log server shared
 * by the whole class. logged searches that server's request log for a line on the biz endpoint
 * containing the given text.
 */
package cn.brivovia.live.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.brivovia.live.config.AppPaths;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class StatsStoreTest {
    @ClassRule
    public static final LiveServerRule live = new LiveServerRule();

    private static boolean logged(String text) {
        // Holds the list's own lock while streaming over it.
        synchronized (live.server.logs) {
            return live.server.logs.stream().anyMatch(l -> l.startsWith("/LogClientApiController/biz ") && l.contains(text));
        }
    }

    @Test
    public void eventsWaitOnDiskPerTypeUntilTheirUploadSucceeds() throws Exception {
        StatsClient client = StatsClient.getInstance();
        client.logEventFull(false, "btn_gamelist", "7", "home", null, null);
        // After flush, the event sits in folder 1 and a startup record in folder 2, one file each.
        client.flush();
        File startups = new File(AppPaths.getBizLogDir(), "2");
        File others = new File(AppPaths.getBizLogDir(), "1");
        assertEquals(1, startups.list().length);
        assertEquals(1, others.list().length);

        // uploadCacheTwo sends only folder 2. The loop allows up to 100 rounds of idling plus 50
        // ms, about 5 seconds, for the folder to empty.
        client.uploadCacheTwo();
        for (int i = 0; i < 100 && startups.list().length > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, startups.list().length);
        assertTrue(logged("action:startup`"));
        // The button event was not sent, and its file stays in folder 1.
        assertFalse(logged("action:btn_gamelist`a1:7`a2:home`"));
        assertEquals(1, others.list().length);
    }

    @Test
    public void aFileOlderThanADayIsDroppedUnsent() throws Exception {
        File dir = new File(AppPaths.getBizLogDir(), "3");
        dir.mkdirs();
        // Names the file with epoch seconds from 25 hours ago, past the one-day limit.
        File old = new File(dir, (System.currentTimeMillis() / 1000 - 25 * 3600) + ".log");
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write("action:stale`\n".getBytes("UTF-8"));
        }
        StatsClient.getInstance().uploadCacheThree();
        // The stale file is gone as soon as the call returns.
        assertFalse(old.exists());
        // Gives any upload a moment to run, then confirms the stale line never reached the server.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("action:stale`"));
    }
}
