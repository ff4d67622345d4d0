/*
 * Opens the game and category room lists against a fresh LiveServer started before and stopped
 * after each test, checks the texts they show and that tapping a row starts RoomActivity with that
 * row's room id. It also covers an empty category and a server that refuses connections, where the
 * retry view reloads once the server setting is restored.
 */
package cn.brivovia.live.fragment.roomList;

import static cn.brivovia.live.fragment.Screens.assertStarted;
import static cn.brivovia.live.fragment.Screens.settle;
import static cn.brivovia.live.fragment.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.brivovia.live.R;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.fragment.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class RoomListActivityTest {
    private LiveServer server;

    @Before
    public void start() throws Exception {
        // Screens.serve() starts the server for this test; stop() ends it so the next test gets
        // its own.
        server = Screens.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    private <T extends Activity> T open(Class<T> page, String key, String value) throws InterruptedException {
        // Every list is opened as if from the category page, with its id in the named extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(key, value).putExtra("fromPage", "cate");
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // settle() lets the list's api reply arrive before the test reads the screen.
        settle();
        return activity;
    }

    /** Taps the row at the position and checks that its room opens. */
    private static void tapRowOpensRoom(Activity activity, int position, String roomId) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The next started activity must be RoomActivity carrying the expected roomId extra.
        assertStarted("cn.brivovia.live.fragment.room.RoomActivity", "roomId", roomId);
    }

    @Test
    public void gameListShowsTheGameAndItsRoomsAndOpensARoom() throws Exception {
        GameLiveListActivity activity = open(GameLiveListActivity.class, "gameId", "1");
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The list of shown texts is the failure message, so a mismatch prints what was on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("Star Siege", "5230 watching", "1 rooms", "Luna's stream", "Luna")));

        // row 0 is the header with the game
        tapRowOpensRoom(activity, 1, "101");
    }

    @Test
    public void categoryListShowsItsRoomsAndOpensARoom() throws Exception {
        OtherLiveListActivity activity = open(OtherLiveListActivity.class, "categoryId", "2");
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Music", "Aiko's stream", "Aiko")));

        tapRowOpensRoom(activity, 0, "103");
    }

    @Test
    public void emptyCategoryShowsTheEmptyView() throws Exception {
        // Category 99 has no rooms, so the list shows the empty-live text.
        OtherLiveListActivity activity = open(OtherLiveListActivity.class, "categoryId", "99");
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.text_empty_live)));
    }

    @Test
    public void serverErrorShowsTheErrorViewAndRetryLoads() throws Exception {
        String setting = System.getProperty(AppConfig.SERVER_PROPERTY);
        // Starting and at once stopping a server yields a host and port where nothing listens, so
        // the list's request fails.
        LiveServer down = LiveServer.start(LiveServer.DEFAULT_DATA);
        down.stop();
        // The setting joins host, port and a third field, here 0, with colons.
        System.setProperty(AppConfig.SERVER_PROPERTY, down.host() + ":" + down.port() + ":0");
        OtherLiveListActivity activity = open(OtherLiveListActivity.class, "categoryId", "1");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());

        // Restoring the saved setting points the retry at the working server.
        System.setProperty(AppConfig.SERVER_PROPERTY, setting);
        activity.findViewById(R.id.text_tip_retry).performClick();
        settle();
        // After a successful reload the retry view is gone from the layout, so findViewById
        // returns null.
        assertTrue(activity.findViewById(R.id.text_tip_retry) == null);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Luna's stream"));
    }
}
