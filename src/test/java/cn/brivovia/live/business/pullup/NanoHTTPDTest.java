/*
 * Checks that the started app answers an HTTP GET on its pullup port. The reply must be a JSON
 * body whose result is true and whose data carries the app's version name. The port is chosen in a
 * class-level setup and put in the system property before the runner starts the application. The
 * server is stopped at the end.
 */
package cn.brivovia.live.business.pullup;

import static org.junit.Assert.assertEquals;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.config.AppConfig;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NanoHTTPDTest {
    private static int port;

    /** The app's live.pullup setting: a port that is free now, for the app's start to listen on. */
    @BeforeClass
    public static void setPort() throws Exception {
        // Binding port 0 makes the OS pick a free port. The socket closes at the end of the block,
        // so the app can bind that port itself.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(AppConfig.PULLUP_PROPERTY, String.valueOf(port));
    }

    @AfterClass
    public static void clearPort() {
        // Clears the property so later test classes start the app without this port.
        System.clearProperty(AppConfig.PULLUP_PROPERTY);
    }

    @Test
    public void theStartedAppAnswersOnItsPortWithItsVersion() throws Exception {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                // With the \A delimiter, next returns the whole response body as one token.
                JSONObject answer = new JSONObject(scanner.useDelimiter("\\A").next());
                assertEquals(true, answer.getBoolean("result"));
                assertEquals(DeviceInfo.readVersionName(RuntimeEnvironment.getApplication()),
                        answer.getJSONObject("data").getString("versionName"));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            MyApplication.getPullupServer().stop();
        }
    }
}
