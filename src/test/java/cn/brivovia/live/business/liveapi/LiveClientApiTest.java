/*
 * Calls the live API client against a local server and checks what reaches its callbacks. The
 * cases are the hot room list, a refusal for an unknown room, a connection failure after the
 * server stops, and an image upload whose returned address serves the same bytes. call hands a
 * fresh Outcome to the request and pumps the main looper until either field is set or about five
 * seconds pass.
 */
package cn.brivovia.live.business.liveapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.brivovia.live.business.liveapi.ddl.RoomList;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.config.AppConfig;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Consumer;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class LiveClientApiTest {
    private LiveServer server;

    @Before
    public void startServer() throws Exception {
        server = LiveServerRule.serve(LiveServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the server property so later tests do not use this stopped server's address.
        System.clearProperty(AppConfig.SERVER_PROPERTY);
    }

    /** What one call delivered to its callback on the main thread. */
    private static class Outcome implements ResponseCallback {
        /**
         * Both fields stay null if no callback ran before call gave up.
         */
        JsonElement data;
        LiveApiClientException error;

        @Override
        public void onSuccess(JsonElement data) {
            this.data = data;
        }

        @Override
        public void onError(LiveApiClientException error) {
            this.error = error;
        }
    }

    private static Outcome call(Consumer<ResponseCallback> request) throws InterruptedException {
        Outcome outcome = new Outcome();
        request.accept(outcome);
        // 500 rounds of a 10 ms sleep plus idling give about 5 seconds. The loop exits as soon as
        // data or error is set.
        for (int i = 0; i < 500 && outcome.data == null && outcome.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returned even on timeout, so a test then meets null fields rather than an exception at
        // this point.
        return outcome;
    }

    @Test
    public void hotRoomListComesFromTheServer() throws Exception {
        Outcome outcome = call(cb -> LiveClientApi.getHotRoomList("test", 0, 16, cb));
        // The raw JSON is decoded into RoomList with the app's shared Gson.
        RoomList rooms = GeneralUtil.gson.fromJson(outcome.data, RoomList.class);
        assertEquals(8, rooms.getList().size());
        assertEquals("Luna's stream", rooms.getList().get(0).getTitle());
        assertEquals(5230, rooms.getList().get(0).getOnlineCount().intValue());
        assertEquals("Luna", rooms.getList().get(0).getAnchorNickName());
    }

    @Test
    public void refusedAndFailedRequestsTakeTheErrorPath() throws Exception {
        // Room 999 is expected to be refused by the server. The refusal carries the server's own
        // code 5000101 and its message, and it arrives through onError, not onSuccess.
        LiveApiClientException refused = call(cb -> LiveClientApi.getPlayInfo("test", "999", "uuid", 1, true, cb)).error;
        assertNotNull(refused);
        assertEquals(5000101, refused.getCode());
        assertEquals("room does not exist", refused.getmSvrMessage());

        // With the server stopped, the same kind of request fails at the connection. It is
        // expected to surface as code 500 on the error path.
        server.stop();
        LiveApiClientException failed = call(cb -> LiveClientApi.getHotRoomList("test", 0, 16, cb)).error;
        assertNotNull(failed);
        assertEquals(500, failed.getCode());
    }

    @Test
    public void uploadImageSendsTheFileSoItsAddressServesIt() throws Exception {
        File picture = File.createTempFile("upload", ".png");
        picture.deleteOnExit();
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4, 5});
        // The five bytes written to the temp file are uploaded. The imageUrl in the reply is then
        // opened directly, and the bytes it serves are compared.
        JsonElement uploaded = call(cb -> LiveClientApi.uploadImage("test", "1001", picture.getPath(), cb)).data;
        try (InputStream in = new URL(uploaded.getAsJsonObject().get("imageUrl").getAsString()).openStream()) {
            assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, in.readAllBytes());
        }
    }
}
