/*
 * Exercises the main activity on a 360 by 640 dp screen against the local test server. The home,
 * on-air and category tabs must show the server's data, and their taps must start the right
 * activities with a fromPage extra. Home and lists fall back to cached copies when the server is
 * down, and the on-air list pages and reloads on drags. Before each test the server is started
 * through Screens and the activity is set up and settled; the server is stopped after. Checks read
 * shown texts and recorded activity starts through Screens.
 */
package cn.brivovia.live.fragment.main;

import static cn.brivovia.live.fragment.Screens.assertStarted;
import static cn.brivovia.live.fragment.Screens.settle;
import static cn.brivovia.live.fragment.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.live.R;
import cn.brivovia.live.fragment.Screens;

import com.facebook.datasource.DataSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {
    private LiveServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = Screens.serve();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps the row at the position of the list shown in the given tab's page and returns the activity it starts. */
    private void tapRow(int pageIndex, int position) {
        // The index picks a fragment from the fragment manager's list: the tests pass 1 after
        // opening the on-air tab and 2 after the category tab.
        View page = activity.getSupportFragmentManager().getFragments().get(pageIndex).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        // A holder exists only for a row that is laid out; the click goes to the row's item view.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeTabShowsBannersHotGamesAndSections() throws Exception {
        List<String> shown = texts(activity.findViewById(R.id.main_pager));
        assertTrue(shown.toString(), shown.containsAll(List.of("Luna live now", "Star Siege", "Sky Farm",
                "Recommended", "Luna's stream", "Ranked climb", "5230")));

        // Fresco fetched the banner's picture from the server (decoding it needs native graphics,
        // as the launcher runs)
        activity.findViewById(R.id.banner).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        settle();
        // The cache query is itself asynchronous, hence the second settle before its result is
        // read.
        DataSource<Boolean> cached = Fresco.getImagePipeline().isInDiskCache(
                Uri.parse("http://" + server.host() + ":" + server.port() + "/img/room101.png"));
        settle();
        assertTrue(cached.getResult());

        // a tap on the second banner page opens its ad's room
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child holds its pages, and child 1 is the second page, which opens
        // room 103.
        bannerPages.getChildAt(1).performClick();
        assertStarted("cn.brivovia.live.fragment.room.RoomActivity", "roomId", "103");

        // the first header row holds the banner and the hot games; a hot game opens its room list
        RecyclerView hotGames = (RecyclerView) activity.findViewById(R.id.hotgame);
        // Position 1 of the hot games must open game 2 with fromPage index_rmyx.
        hotGames.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = assertStarted("cn.brivovia.live.fragment.roomList.GameLiveListActivity", "gameId", "2");
        assertEquals("index_rmyx", started.getStringExtra("fromPage"));

        // the picked section's "more" opens the category that its more position links
        RecyclerView sections = (RecyclerView) activity.findViewById(R.id.list);
        // Scrolling lays out row 2, so its holder exists before its header is tapped.
        sections.scrollToPosition(2);
        settle();
        sections.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.head_category).performClick();
        started = assertStarted("cn.brivovia.live.fragment.roomList.OtherLiveListActivity", "categoryId", "2");
        assertEquals("index_mnpw", started.getStringExtra("fromPage"));
    }

    @Test
    public void onAirTabListsRoomsOnAirAndOpensTheRoom() {
        activity.findViewById(R.id.tab_btn_live).performClick();
        List<String> shown = texts(activity.findViewById(R.id.main_pager));
        assertTrue(shown.toString(), shown.containsAll(List.of("Live", "Luna's stream", "Dario's stream")));
        // The on-air list must not include this room's title.
        assertTrue(shown.toString(), !shown.contains("Eva's stream"));

        // Row 2 of the on-air page must open room 103 with fromPage live.
        tapRow(1, 2);
        assertEquals("live", assertStarted("cn.brivovia.live.fragment.room.RoomActivity", "roomId", "103").getStringExtra("fromPage"));
    }

    @Test
    public void columnTabListsCategoriesAndOpensTheirRoomList() {
        activity.findViewById(R.id.tab_btn_category).performClick();
        List<String> shown = texts(activity.findViewById(R.id.main_pager));
        assertTrue(shown.toString(), shown.containsAll(List.of("Categories", "Games", "Music", "Talk", "Outdoors")));

        tapRow(2, 1);
        assertEquals("cate", assertStarted("cn.brivovia.live.fragment.roomList.OtherLiveListActivity", "categoryId", "2").getStringExtra("fromPage"));
    }

    @Test
    public void homeAndListsShowTheCachedCopyWhenTheServerIsDown() throws Exception {
        // The first activity's loads filled the cache; a second activity started with the server
        // stopped must show those copies.
        server.stop();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        List<String> shown = texts(later.findViewById(R.id.main_pager));
        assertTrue(shown.toString(), shown.containsAll(List.of("Luna live now", "Star Siege", "Recommended", "Aiko's stream")));
        later.findViewById(R.id.tab_btn_category).performClick();
        assertTrue(texts(later.findViewById(R.id.main_pager)).contains("Outdoors"));
    }

    /** A drag on the list, by the given distance (negative: up). */
    private static void drag(View list, float distance) {
        // A down event at y 600, then an up event 100 ms later moved by the distance, with no move
        // events in between.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600 + distance, 0));
    }

    @Test
    public void onAirListPagesOnADragPastItsEndAndReloadsOnADragPastItsStart() throws Exception {
        // thirty rooms on air (of thirty-two): the first page holds sixteen
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(LiveServer.DEFAULT_DATA.toPath()), "UTF-8")).getAsJsonObject();
        JsonArray rooms = data.getAsJsonArray("rooms");
        // Copies the first room with new ids from 200 upward, each marked live, until the list
        // holds 32 rooms.
        for (int id = 200; rooms.size() < 32; id++) {
            JsonObject room = rooms.get(0).getAsJsonObject().deepCopy();
            room.addProperty("roomId", id);
            room.addProperty("live", true);
            rooms.add(room);
        }
        // The changed data goes to a temporary file, and the server is restarted on it.
        File file = File.createTempFile("live-data", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        server.stop();
        server = LiveServerRule.serve(file);
        // A new activity is built so its lists load from the restarted server.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_btn_live).performClick();
        settle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        assertEquals(16, list.getAdapter().getItemCount());

        // Shows the last of the 16 rows, so an upward drag pulls past the end.
        list.scrollToPosition(15);
        settle();
        drag(list, -300);
        settle();
        // The second page brings the other 14 rooms on air, 30 in all; another drag finds nothing
        // more and keeps 30.
        assertEquals(30, list.getAdapter().getItemCount());
        drag(list, -300);
        settle();
        assertEquals(30, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        settle();
        // A downward drag at the top reloads, leaving only the first page of 16.
        drag(list, 300);
        settle();
        assertEquals(16, list.getAdapter().getItemCount());
    }
}
