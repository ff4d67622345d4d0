/*
 * Sends one stats event through StatsHelper, then waits up to about 5 seconds for the server's
 * collect endpoint to log the expected line.
 */
package cn.brivovia.live.common.stats2;

import static org.junit.Assert.assertTrue;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class StatsHelperTest {
    @ClassRule
    public static final LiveServerRule live = new LiveServerRule();

    @Test
    public void anEventReachesTheLogEndpointWithItsValuesCleaned() throws Exception {
        StatsEventBuilder event = StatsEventBuilder.createWithEvent("play");
        // Spaces, = and backquote are expected to be stripped from values, so "12 3=4`5" arrives
        // as 12345.
        event.setParam("room", "12 3=4`5");
        event.setParam("empty", " ");
        StatsHelper.sendEvent("videoPlay", event);

        String line = "ev_ct=videoPlay`ev_ac=play`room=12345`net=";
        boolean posted = false;
        // Up to 100 checks 50 ms apart, because the event is posted asynchronously.
        for (int i = 0; i < 100 && !posted; i++) {
            Thread.sleep(50);
            synchronized (live.server.logs) {
                posted = live.server.logs.stream().anyMatch(l -> l.startsWith("/collect ") && l.contains(line));
            }
        }
        assertTrue(posted);
    }
}
