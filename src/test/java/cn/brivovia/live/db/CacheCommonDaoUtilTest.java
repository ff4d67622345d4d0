/*
 * Checks the response cache that CacheCommonDaoUtil keeps in the app's database, with
 * DaoHelperReset giving each test a fresh database helper. One test fetches the first on-air page
 * from a local test server, stops the server, and reads the cached rooms back. The other stores
 * category replies under one API path and checks how a repeated tag and a new tag change what is
 * read back.
 */
package cn.brivovia.live.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.config.AppConfig;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class CacheCommonDaoUtilTest {
    @Rule
    public final DaoHelperReset freshDatabase = new DaoHelperReset();
    private Context context;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void onAirFirstPageIsReadBackFromTheCacheWhenTheServerIsGone() throws Exception {
        // Serving sets the system property that the finally block clears, so later tests do not
        // reach a stopped server.
        LiveServer server = LiveServerRule.serve(LiveServer.DEFAULT_DATA);
        // A one-element array lets the anonymous callback hand the reply back to the test.
        final JsonElement[] reply = new JsonElement[1];
        try {
            // Asks for page 0 with 16 rooms. Errors are ignored, so a failed request leaves the
            // reply null when the assertions run.
            LiveClientApi.getOnAirRoomList("test", 0, 16, new ResponseCallback() {
                @Override
                public void onSuccess(JsonElement data) {
                    reply[0] = data;
                }

                @Override
                public void onError(LiveApiClientException error) {
                }
            });
            // Polls up to 500 times, about five seconds, running the main looper each time so the
            // callback posted there can run.
            for (int i = 0; i < 500 && reply[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
            System.clearProperty(AppConfig.SERVER_PROPERTY);
        }
        // Read after the server has stopped, so the rooms come from the cache. Their count must
        // equal the length of the reply's list.
        List<RoomItem> rooms = CacheCommonDaoUtil.selectCacheRoomList(context);
        assertTrue(rooms.size() > 0);
        assertEquals(reply[0].getAsJsonObject().getAsJsonArray("list").size(), rooms.size());
    }

    @Test
    public void aStoredTagKeepsItsContentAndANewTagReplacesIt() {
        String api = "/CategoryClientApiController/list";
        // The same tag twice: the second, two-item content does not replace the first, so one
        // category is read back.
        CacheCommonDaoUtil.cacheHttpRespContent(context, "{\"list\":[{\"categoryName\":\"Games\"}]}", api, "t1");
        CacheCommonDaoUtil.cacheHttpRespContent(context, "{\"list\":[{},{}]}", api, "t1");
        assertEquals(1, CacheCommonDaoUtil.selectCacheCategory(context).size());

        // A new tag replaces the stored content, giving two categories.
        CacheCommonDaoUtil.cacheHttpRespContent(context, "{\"list\":[{},{}]}", api, "t2");
        assertEquals(2, CacheCommonDaoUtil.selectCacheCategory(context).size());
    }
}
