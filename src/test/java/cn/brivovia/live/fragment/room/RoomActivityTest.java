/*
 * Runs the room screen against a local LiveServer shared by the whole class, whose data file has
 * two treasure-box missions cut to one second. Each test opens a room through open(), which resets
 * the navigator and the user prefs, sends a room link, builds the activity that link starts and
 * waits until the anchor's nickname shows; closeRoom() then takes the activity through its
 * teardown. The tests cover the link with stats upload and the rank list, following and
 * unfollowing, the treasure-box chain and sharing. followedOnServer() reads the server's follow
 * state and withText() finds dialog views by their text.
 */
package cn.brivovia.live.fragment.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.call;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.common.share.ShareDialogFragment;
import cn.brivovia.live.common.widget.TreatureBoxProgressBar;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.fragment.main.MainActivity;
import cn.brivovia.live.app.MainModuleManifest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomActivityTest {
    /**
     * The rule is static, so the servers with the quickBoxes() data start once for the class
     * rather than once per test.
     */
    @ClassRule
    public static final LiveServerRule servers = new LiveServerRule(true, quickBoxes());
    /**
     * Set by open() and used by closeRoom(), so every test must call open() before it ends.
     */
    private ActivityController<RoomActivity> room;

    /** The stand-in servers' data, with the timed treasure boxes made one second long. */
    private static File quickBoxes() {
        try (FileReader in = new FileReader(LiveServer.DEFAULT_DATA)) {
            JsonObject data = new Gson().fromJson(in, JsonObject.class);
            // Missions at indexes 1 and 2 get one-second timers; treasureBoxCountsDownAndOpens
            // waits on exactly these two boxes.
            data.getAsJsonArray("missions").get(1).getAsJsonObject().addProperty("seconds", 1);
            data.getAsJsonArray("missions").get(2).getAsJsonObject().addProperty("seconds", 1);
            File file = File.createTempFile("room-data", ".json");
            // The temp file is removed when the JVM exits.
            file.deleteOnExit();
            try (FileWriter out = new FileWriter(file)) {
                out.write(data.toString());
            }
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Closes the room, which leaves its chat room on the chat service. */
    @After
    public void closeRoom() {
        // The controller takes the activity through pause and stop before destroy, in lifecycle
        // order.
        room.pause().stop().destroy();
    }

    /** Opens the room the way a link from outside the app does, logged in as viewer 1001 when asked. */
    private RoomActivity open(String roomId, boolean loggedIn) throws Exception {
        // a fresh process's framework (the navigator is kept across tests in this one)
        FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(), new ModuleProvider[]{new MainModuleManifest()});
        // Viewer id 1001 is the one followedOnServer() asks about, so the follow test's checks
        // match this user.
        UserPrefs.getInstance().setUcid(1001);
        UserPrefs.getInstance().setTimeout(3600);
        UserPrefs.getInstance().setLoginStatus(loggedIn);
        MyApplication.getInstance().sendMessage("brightcast://room?roomId=" + roomId + "&intentPath=1");
        // Robolectric records the activity the link starts without launching it, so the test takes
        // that intent and builds RoomActivity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        RoomActivity activity = room.get();
        // An empty nickname means the room's anchor data has not come back yet.
        until(() -> anchorNick(activity).length() > 0);
        return activity;
    }

    private static String anchorNick(RoomActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_anchor_nick)).getText().toString();
    }

    /**
     * Searches the view tree depth first, parent before children, for the first TextView whose
     * text equals the given string, and returns null when none does; contentEquals compares the
     * CharSequence, so styled text matches too.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's answer to whether viewer 1001 follows the anchor of the room. */
    private static int followedOnServer(String roomId) throws InterruptedException {
        // call() turns the callback API into a blocking call; the tests read isFollow 1 as
        // followed and 0 as not followed.
        return call(cb -> LiveClientApi.getAnchorInfo("test", roomId, 1001, cb)).getAsJsonObject().get("isFollow").getAsInt();
    }

    @Test
    public void linkOpensTheRoomWithItsAnchorAndRanksWhichOpenTheirRoomsAndBackGoesToTheMainScreen() throws Exception {
        RoomActivity activity = open("101", false);
        assertEquals("Luna", anchorNick(activity));
        // Flushing and then uploading one cache gets the room-detail event to the server's logs
        // while the test waits for it.
        StatsClient.getInstance().flush();
        StatsClient.getInstance().uploadCacheOne();
        until(() -> {
            // The log list is read under its own lock, as other threads may add entries to it.
            synchronized (servers.server.logs) {
                return servers.server.logs.stream().anyMatch(l -> l.contains("action:btn_livedetail`") && l.contains("room_id:101"));
            }
        });

        // Index 3 among the room fragment's child fragments is the rank page, cast to
        // RoomRankListFragment.
        Fragment rankPage = activity.getCurrentFragment().getChildFragmentManager().getFragments().get(3);
        RoomRankAdapter ranks = ((RoomRankListFragment) rankPage).mAdapter;
        until(() -> ranks.getItemCount() > 0);
        // Four rows are expected; row 0 is this room's anchor, and tapping row 1 must start a room
        // with id 102.
        assertEquals(4, ranks.getItemCount());
        assertEquals("Luna's stream", ranks.getItem(0).getTitle());
        RecyclerView rankList = (RecyclerView) rankPage.getView().findViewById(R.id.list);
        rankList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("102", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("roomId"));
        // a rank page made without a room id (RoomRankListFragment.newInstance(null)) binds its rows
        RoomRankAdapter noRoom = new RoomRankAdapter(activity, null);
        noRoom.add(ranks.getItem(0));
        // Creating and binding a row on an adapter with a null room id is the whole check: the
        // test fails if binding throws.
        noRoom.bindViewHolder(noRoom.createViewHolder(rankList, noRoom.getItemViewType(0)), 0);

        activity.onBackPressed();
        // Back from a room opened by a link finishes it, and the next started activity must be
        // MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followThenUnfollowChangesTheAnchorOnTheServer() throws Exception {
        RoomActivity activity = open("102", true);
        TextView follow = (TextView) activity.findViewById(R.id.btn_follow);
        // Viewer 1001 starts out not following room 102's anchor.
        assertEquals(0, followedOnServer("102"));

        // logged out: asked to log in, nothing sent
        UserPrefs.getInstance().setLoginStatus(false);
        follow.performClick();
        // The log-in prompt is found by its text in the latest dialog, and the server value stays
        // 0.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please log in first"));
        assertEquals(0, followedOnServer("102"));
        UserPrefs.getInstance().setLoginStatus(true);

        follow.performClick();
        // Waits for the button text to change, then confirms with the server that the follow was
        // stored.
        until(() -> "Unfollow".contentEquals(follow.getText()));
        assertEquals(1, followedOnServer("102"));

        follow.performClick();
        // Unfollowing goes through a confirmation dialog whose OK button is found by its text and
        // clicked.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        until(() -> "Follow".contentEquals(follow.getText()));
        assertEquals(0, followedOnServer("102"));
    }

    @Test
    public void treasureBoxCountsDownAndOpens() throws Exception {
        RoomActivity activity = open("103", true);
        TreatureBoxProgressBar box = (TreatureBoxProgressBar) activity.findViewById(R.id.btn_treaturebox);
        RoomFragment fragment = (RoomFragment) activity.getCurrentFragment();

        // the newbie pack: ready as the room opens, opened with its gift
        until(() -> box.getNum() == 1);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> fragment.taskId == 2 && fragment.treatureBoxTimer != null);
        View opened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup shows the pack's gift count as x1.
        assertEquals("x1", ((TextView) opened.findViewById(R.id.text_gift_number)).getText().toString());

        // the next box counts down its second, then opens with 200 silver diamonds
        assertEquals(0, box.getNum());
        // A real second passes and the looper's clock moves two seconds, covering the one-second
        // timer from quickBoxes(); getNum() of 2 then marks the box as ready to open.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, box.getNum());
        box.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> fragment.taskId == 3);
        // Balance trace: 2000 before this box plus its 200 gives 2200.
        until(() -> UserPrefs.getInstance().getCoin() == 2000 + 200);

        // the last box ends the day's chain: a tap then tells so
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        box.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // taskId 0 after the third box means the day's chain has no box left.
        until(() -> fragment.taskId == 0);
        box.performClick();
        // A tap with no box left shows tip_treaturetip_7 in a popup.
        assertEquals(activity.getString(R.string.tip_treaturetip_7),
                ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString());
    }

    @Test
    public void shareFromThePlayerIsReportedByTheStandIn() throws Exception {
        PackageInfo qq = new PackageInfo();
        // Registers a package of this name with Robolectric's package manager, so the app sees it
        // as installed before the room opens.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        RoomActivity activity = open("101", false);

        activity.findViewById(R.id.video_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper let the share dialog's fragment commit, so it can be found by its tag.
        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SHARE_DIALOGFRAGMENT");
        GridView grid = (GridView) dialog.getDialog().findViewById(R.id.gridview_share);
        // Clicks the grid item at position 2 with id 2, handing in a freshly built item view.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // The share result arrives as a toast, whose text is checked.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
