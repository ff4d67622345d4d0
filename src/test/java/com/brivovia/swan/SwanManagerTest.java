/*
 * Runs SwanManager against a loopback LiveServer that is started fresh before each test and
 * stopped after it. The test checks that a message-operation report reaches the server carrying
 * the app key and the operation's fields. The reports helper polls the server's swanReports list
 * and idles the Robolectric main looper between polls, so tasks posted to the main thread get to
 * run while the test waits.
 */
package com.brivovia.swan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.LiveServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwanManagerTest {

    private LiveServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start(LiveServer.DEFAULT_DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the server to hold n push reports. */
    public static List<JsonObject> reports(LiveServer server, int n) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds, and stops early once n reports exist.
        // The exact count is asserted afterwards, so too many reports fail as well as too few.
        for (int i = 0; i < 500 && server.swanReports.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, server.swanReports.size());
        return server.swanReports;
    }

    @Test
    public void openedMessageIsReportedToTheServerThroughTheGuardedEnvelope() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the SDK at this test's server, with app key 194 and the server's key, before any
        // report is made.
        SwanManager.init(app, 194, "swansdk", LiveServer.SWAN_KEY, "http://" + server.host() + ":" + server.port());

        // Per the assertions below, 42 travels as passbackSwan and 1 as opCode, and the "Job_Tag"
        // map entry arrives as jobTag.
        SwanManager.reportMsgOp(app, 42, 1, Collections.singletonMap("Job_Tag", "job7"));

        JsonObject report = reports(server, 1).get(0);
        // The server keeps each report as JSON holding its request path, a client block and the
        // data block.
        assertEquals("/report/msg/msgOp", report.get("path").getAsString());
        assertEquals(194, report.getAsJsonObject("client").get("appKey").getAsLong());
        JsonObject data = report.getAsJsonObject("data");
        assertEquals(42, data.get("passbackSwan").getAsLong());
        assertEquals(1, data.get("opCode").getAsInt());
        assertEquals("job7", data.get("jobTag").getAsString());
    }
}
