/*
 * Runs request tasks against a local LiveServer and checks what reaches a RequestManager listener.
 * Each test initialises the navigator with no module providers and starts the server on its
 * default data. It then drives tasks through run, which polls the main looper until the listener
 * hears back. Finally it reads either the reply bundle or the error's code and type. After each
 * test the server is stopped and the AppConfig server property is cleared.
 */
package cn.brivovia.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.model.request.GetGameInfoRequest;
import cn.brivovia.live.model.request.GiveGiftRequest;
import cn.brivovia.live.model.request.HotRoomListRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    /**
     * Started anew for each test in setUp; the failure test stops it partway to make the server
     * unreachable.
     */
    private LiveServer server;

    /**
     * Holds the listener's reply or error; both fields stay null until a callback runs on the main
     * looper, which is what the polling loop in run waits for.
     */
    static class Outcome implements RequestManager.RequestListener {
        Bundle result;
        String error;

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            result = resultData;
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int code, int type, String msg) {
            // Only code and type are kept, joined by one space, so a test compares a single string
            // such as "500 1"; the message is dropped.
            error = code + " " + type;
        }
    }

    @Before
    public void setUp() throws Exception {
        FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(), new ModuleProvider[0]);
        server = LiveServerRule.serve(LiveServer.DEFAULT_DATA);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so no server setting outlives this test.
        System.clearProperty(AppConfig.SERVER_PROPERTY);
    }

    private static Outcome run(ApiRequestTask task) throws InterruptedException {
        Outcome outcome = new Outcome();
        task.execute(outcome);
        // At most 500 rounds of 10 ms, about five seconds; each round idles the main looper so a
        // posted callback can run. On timeout the outcome comes back with both fields null.
        for (int i = 0; i < 500 && outcome.result == null && outcome.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void repliesReachTheListenerOnTheMainThreadAsTheTaskParsedThem() throws Exception {
        Bundle page = new Bundle();
        page.putInt("offset", 0);
        page.putInt("size", 2);
        // Offset 0 and size 2 ask for the first two rooms, so the list in the JSON string under
        // key_bundle_result has length 2.
        Bundle rooms = run(new HotRoomListRequest(page)).result;
        assertEquals(2000000, rooms.getLong("code"));
        assertEquals(2, new JSONObject(rooms.getString("key_bundle_result")).getJSONArray("list").length());

        // the batch call: the game api's reply under its key
        Bundle game = run(new GetGameInfoRequest(1)).result;
        assertEquals("Star Siege", new JSONObject(game.getString("key_bundle_result")).getString("gameName"));
    }

    @Test
    public void aFailureStateAndAnUnreachableServerReachTheListenerAsErrors() throws Exception {
        // user 1003 has no gold for the gift
        assertEquals("5000071 3", run(new GiveGiftRequest(1, 1, 2001, 1003, 0)).error);
        server.stop();
        // With the server stopped, the same request fails with code 500 and type 1 instead of the
        // server's failure state.
        assertEquals("500 1", run(new GiveGiftRequest(1, 1, 2001, 1003, 0)).error);
    }
}
