package cn.brivovia.live.common.stats2;

import static org.junit.Assert.assertTrue;

import cn.brivovia.live.config.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class StatsHelperTest {
    private static LiveServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LiveServer.start(LiveServer.DEFAULT_DATA);
        System.setProperty(AppConfig.SERVER_PROPERTY, server.host() + ":" + server.port() + ":0");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppConfig.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void anEventReachesTheLogEndpointWithItsValuesCleaned() throws Exception {
        StatsEventBuilder event = StatsEventBuilder.createWithEvent("play");
        event.setParam("room", "12 3=4`5");
        event.setParam("empty", " ");
        StatsHelper.sendEvent("videoPlay", event);

        String line = "ev_ct=videoPlay`ev_ac=play`room=12345`net=";
        boolean posted = false;
        for (int i = 0; i < 100 && !posted; i++) {
            Thread.sleep(50);
            synchronized (server.logs) {
                posted = server.logs.stream().anyMatch(l -> l.startsWith("/collect ") && l.contains(line));
            }
        }
        assertTrue(posted);
    }
}
