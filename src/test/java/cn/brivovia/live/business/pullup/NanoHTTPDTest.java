package cn.brivovia.live.business.pullup;

import static org.junit.Assert.assertEquals;

import cn.brivovia.live.common.util.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NanoHTTPDTest {

    @Test
    public void aRequestOnLoopbackIsAnsweredWithTheAppsVersion() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0);
        server.start();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getListeningPort() + "/").openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                JSONObject answer = new JSONObject(scanner.useDelimiter("\\A").next());
                assertEquals(true, answer.getBoolean("result"));
                assertEquals(DeviceInfo.readVersionName(RuntimeEnvironment.getApplication()),
                        answer.getJSONObject("data").getString("versionName"));
            }
        } finally {
            server.stop();
        }
    }
}
