/*
 * Drives the live home, game list, hot list and search screens inside a host activity against a
 * local test server with default data. Before each test the framework is re-initialised with the
 * main module and the server is started; after each test the server is stopped and its address
 * property cleared. Screens are started through the event center's environment. The tests then
 * poll the main looper until a given text shows, tap rows, and check the room activity's intent.
 * The search test also stops and restarts the server to reach the error page and retry from it.
 */
package cn.brivovia.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.LiveHomeAdapter;
import cn.brivovia.live.app.MainModuleManifest;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.view.LiveBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class LiveHomeFragmentTest {

    private LiveServer server;

    @Before
    public void setUp() throws Exception {
        // the app's framework, fresh: an earlier test's environment may still be held
        FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(),
                new ModuleProvider[]{new MainModuleManifest()});
        server = LiveServerRule.serve(LiveServer.DEFAULT_DATA);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AppConfig.SERVER_PROPERTY);
    }

    /**
     * Depth-first search for the first text view whose whole text equals the given one; returns
     * null if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sleeps and runs the main looper up to 500 times, about five seconds, so replies handled on
     * other threads can reach the views. Returns null on timeout, which the callers' assertions
     * then report.
     */
    private static View await(View root, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 500 && found == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            found = find(root, text);
        }
        return found;
    }

    /**
     * Climbs from the title to its nearest LiveBannerView ancestor and clicks it; the loop only
     * ends if such an ancestor exists. Recorded starts are cleared first, so only this click's
     * start is checked.
     */
    private static void tapOpensRoom(View title, String roomId) {
        View room = title;
        while (!(room instanceof LiveBannerView)) {
            room = (View) room.getParent();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        room.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.brivovia.live.fragment.room.RoomActivity", started.getComponent().getClassName());
        assertEquals(roomId, started.getStringExtra("roomId"));
    }

    @Test
    public void homeRowsComeFromTheServerAndARoomTapOpensTheRoom() throws Exception {
        // setup takes the host through create, start and resume, so it can show the fragment
        // started next.
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class).setup().get();
        EventCenter.getInstance().getEnvironment().startFragment(LiveHomeFragment.class.getName(), null);
        View root = host.getWindow().getDecorView();
        View room = await(root, "Marco's stream");
        assertNotNull("the recommended row shows the server's rooms", room);
        assertNotNull(find(root, "Ben's stream"));
        tapOpensRoom(room, "102");

        RecyclerView list = (RecyclerView) root.findViewById(R.id.liveListView);
        LiveHomeAdapter adapter = (LiveHomeAdapter) list.getAdapter();
        int rows = adapter.getItemCount();
        // A large scroll reaches the list's end, which must set the adapter's load-more flag at
        // once.
        list.scrollBy(0, 100000);
        assertTrue("scrolled to its end, the list asks for more", adapter.showLoadMore);
        // Waits up to about two seconds for the flag to clear, which marks the next page as
        // arrived; it must add exactly one row.
        for (int i = 0; i < 200 && adapter.showLoadMore; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the server's page of columns adds a row", rows + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aGamesRoomTapOpensTheRoom() throws Exception {
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("gameId", 1);
        EventCenter.getInstance().getEnvironment().startFragment(GameLiveListFragment.class.getName(), args);
        View luna = await(host.getWindow().getDecorView(), "Luna's stream");
        assertNotNull("the game's rooms come from the server", luna);
        tapOpensRoom(luna, "101");
    }

    @Test
    public void theHotListHeaderOpensTheServersRoomsTwoToARow() throws Exception {
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class).setup().get();
        EventCenter.getInstance().getEnvironment().startFragment(LiveHomeFragment.class.getName(), null);
        View root = host.getWindow().getDecorView();
        View header = await(root, "热门推荐");
        ((View) header.getParent()).performClick();
        assertNotNull("the hot list's first page comes from the server", await(root, "Dario"));
    }

    @Test
    public void aSearchShowsOnlyItsOwnMatchesAndATapOnItsErrorPageSearchesAgain() throws Exception {
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class).setup().get();
        EventCenter.getInstance().getEnvironment().startFragment(LiveSearchFragment.class.getName(), null);
        shadowOf(Looper.getMainLooper()).idle();
        View root = host.getWindow().getDecorView();
        EditText box = (EditText) root.findViewById(R.id.et_search_box);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.liveListView);
        box.setText("Marco");
        // A search runs when the search bar is clicked after the box's text is set.
        root.findViewById(R.id.search_bar).performClick();
        assertNotNull("the server's match is listed", await(list, "Marco"));

        box.setText("nobody");
        root.findViewById(R.id.search_bar).performClick();
        // Waits until the empty result has replaced the rows of the previous search.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("a search without matches keeps no rows of the last one", 0, list.getAdapter().getItemCount());

        NGStateView state = (NGStateView) root.findViewById(R.id.statefulView);
        // With the server stopped, the next search must put the state view into its error state.
        server.stop();
        box.setText("Ben");
        root.findViewById(R.id.search_bar).performClick();
        for (int i = 0; i < 500 && state.getState() != NGStateView.State.ERROR; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(NGStateView.State.ERROR, state.getState());
        // The server is started again before the error view is clicked, so the retry that the
        // click starts can succeed; tearDown stops this new server.
        server = LiveServerRule.serve(LiveServer.DEFAULT_DATA);
        state.getErrorView().performClick();
        assertNotNull("a tap on the error page searches again", await(list, "Ben"));
    }
}
