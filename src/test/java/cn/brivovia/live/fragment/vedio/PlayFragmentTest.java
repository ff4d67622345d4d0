/*
 * Plays room streams in RoomActivity against a LiveServer that a per-test rule starts, reaching
 * the room's PlayFragment through the first fragment's child fragment manager. settle()
 * interleaves real sleeps with main-looper time so that api replies from Volley's threads get
 * delivered. The tests cover landscape controls, quality switching and landscape chat shown as
 * danmaku, an offline room's tip, and recovery from a player error with the refresh button.
 * closeRoom() destroys the room and logs the user out after each test.
 */
package cn.brivovia.live.fragment.vedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.fragment.room.RoomActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import master.flame.danmaku.ui.widget.DanmakuView;
import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest {
    /**
     * Unlike a class rule, this starts fresh servers for every test.
     */
    @Rule
    public final LiveServerRule servers = new LiveServerRule(true);
    /**
     * Set by each test before closeRoom() destroys it.
     */
    private ActivityController<RoomActivity> room;

    @After
    public void closeRoom() {
        // the room's end logs the chat service out, so the next test starts a new one
        room.destroy();
        // Logging out here keeps the chat test's login from carrying into the next test.
        UserPrefs.getInstance().setLoginStatus(false);
    }

    /** Runs the main looper until the api replies (on Volley's threads) have come back. */
    static void settle(long millis) throws InterruptedException {
        // Each round sleeps 100 ms of real time, then runs the main looper for 100 ms; rounds
        // count up from 0 in steps of 100, so settle(2000) runs 20 rounds and settle(250) runs 3.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Opens room 101 and returns its player once the stream plays. */
    private PlayFragment openRoom101() throws InterruptedException {
        // Starts the room directly with a roomId extra, without going through a link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("roomId", "101");
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        settle(2000);
        // The player sits in the id_video container among the first fragment's children.
        return (PlayFragment) room.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.id_video);
    }

    @Test
    public void landscapeShowsTheTitlePausesPlaysSwitchesQualityAndSendsChatThatShowsAsDanmaku() throws Exception {
        PlayFragment play = openRoom101();
        // The room opens on its HD stream.
        assertEquals("stream/101/hd", play.videoSourceUrl);
        assertTrue(play.mVideoView.isPlaying());
        assertFalse(room.get().findViewById(R.id.text_error_tip).isShown());

        room.get().findViewById(R.id.btn_fullscreen).performClick();
        // The fullscreen button only requests landscape; the test then switches the resource
        // qualifiers and delivers the configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.get().getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        room.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // The title is read after the landscape layout has been rebuilt.
        settle(300);
        assertEquals("Luna's stream", ((TextView) room.get().findViewById(R.id.text_live_title)).getText().toString());

        // The pause button toggles: the first tap pauses, and the second resumes play once the
        // looper runs.
        room.get().findViewById(R.id.btn_video_pause).performClick();
        assertFalse(play.mVideoView.isPlaying());
        room.get().findViewById(R.id.btn_video_pause).performClick();
        settle(300);
        assertTrue(play.mVideoView.isPlaying());

        TextView quality = (TextView) room.get().findViewById(R.id.text_video_quality);
        assertEquals("HD", quality.getText().toString());
        quality.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView().findViewById(R.id.ll_video_quality)).getChildAt(1).performClick();
        // Switching quality reloads the stream, so the test waits longer before checking the new
        // url and that it plays.
        settle(1500);
        assertEquals("SD", quality.getText().toString());
        assertEquals("stream/101/sd", play.videoSourceUrl);
        assertTrue(play.mVideoView.isPlaying());

        // Marks the login as valid for the next hour, with the expiry in seconds since the epoch,
        // before opening the landscape chat input.
        UserPrefs.getInstance().setExpiredTime(System.currentTimeMillis() / 1000 + 3600);
        UserPrefs.getInstance().setLoginStatus(true);
        room.get().findViewById(R.id.input_chat_landspace).performClick();
        settle(300);
        // The chat input is a dialog fragment found by its tag.
        DialogFragment input = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("landspace_chat");
        ((EditText) input.getDialog().findViewById(R.id.input_chat_landspace)).setText("hi all");
        input.getDialog().findViewById(R.id.btn_send_landspace).performClick();
        settle(1000);
        // The danmaku view is the second child of the player's root view, and the sent text must
        // be its first item.
        DanmakuView danmaku = (DanmakuView) ((ViewGroup) play.getView()).getChildAt(1);
        assertEquals("hi all", danmaku.getDanmakus().get(0).text.toString());
    }

    @Test
    public void anOfflineRoomShowsItsTipWithoutRefreshAndPlaysNothing() throws Exception {
        // Room 107 has no stream, so the player shows the no-stream tip.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("roomId", "107");
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        settle(2000);
        PlayFragment play = (PlayFragment) room.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.id_video);
        assertEquals(play.getString(R.string.text_video_tip_2), ((TextView) room.get().findViewById(R.id.text_video_tip)).getText().toString());
        TextView tip = (TextView) room.get().findViewById(R.id.text_error_tip);
        assertEquals(play.getString(R.string.text_live_no_stream), tip.getText().toString());
        assertTrue(tip.isShown());
        // The refresh button is hidden for an offline room, so there is nothing to retry.
        assertEquals(View.GONE, room.get().findViewById(R.id.btn_refresh_video).getVisibility());
        assertFalse(play.mVideoView.isPlaying());
    }

    @Test
    public void refreshAfterAPlayerErrorShowsThePlayingVideoAgain() throws Exception {
        PlayFragment play = openRoom101();
        // The working url is kept so it can be put back before refreshing.
        String url = play.videoSourceUrl;
        // the stand-in player reports an error for a source without a path
        play.videoSourceUrl = "";
        // Requesting the video info again with the empty source makes the player fail and hide its
        // video view.
        play.sendVedioInfoRequest();
        settle(500);
        assertEquals(View.GONE, play.mVideoView.getVisibility());

        play.videoSourceUrl = url;
        // With the url restored, refresh must make the video view visible and playing again.
        room.get().findViewById(R.id.btn_refresh_video).performClick();
        settle(1500);
        assertTrue(play.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, play.mVideoView.getVisibility());
    }
}
