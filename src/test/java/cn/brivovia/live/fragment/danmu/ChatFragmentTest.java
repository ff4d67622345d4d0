/*
 * Opens a room activity as a logged-in viewer against the test rule's servers, including the chat
 * server that the gift test connects to. It checks the chat panel: sending a message, refusing a
 * blank one, showing a gift from another client on a raw socket, and the emoji panel. Before each
 * test the user preferences hold a login valid for an hour; after it the room is destroyed and the
 * login cleared. Time passes by sleeping and idling the main looper together, so replies that
 * arrive on server threads get handled.
 */
package cn.brivovia.live.fragment.danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.fragment.danmu.model.DanmuGiftBean;
import cn.brivovia.live.fragment.danmu.model.DanmuMessageBean;
import cn.brivovia.live.fragment.room.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    @Rule
    public final LiveServerRule servers = new LiveServerRule(true);
    private ActivityController<RoomActivity> room;

    @Before
    public void logIn() {
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setUcid(1001);
        prefs.setNickname("viewer");
        // Expiry is counted in seconds: the current time plus 3600, one hour ahead.
        prefs.setExpiredTime(System.currentTimeMillis() / 1000 + 3600);
        prefs.setLoginStatus(true);
    }

    @After
    public void closeRoom() {
        // the room's end logs the chat service out, so the next test starts a new one
        room.destroy();
        // Clearing the login leaves later tests starting logged out.
        UserPrefs.getInstance().setLoginStatus(false);
    }

    /**
     * Advances in 100 ms steps and rounds up, so 1500 gives 15 rounds of real sleep plus
     * main-looper time.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns the chat list's last entry as text; the cast holds only when that entry is a message
     * bean.
     */
    private static String lastLine(ListView list) {
        return ((DanmuMessageBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).message.toString();
    }

    @Test
    public void aSentMessageComesBackFromTheChatServerAndAnEmptyOneIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("roomId", "102");
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        settle(2000);
        ListView list = (ListView) room.get().findViewById(R.id.list_chat);
        EditText input = (EditText) room.get().findViewById(R.id.input_chat);

        // A blank message must keep the send button disabled.
        input.setText("   ");
        assertFalse(room.get().findViewById(R.id.btn_send).isEnabled());

        input.setText("hello room");
        assertTrue(room.get().findViewById(R.id.btn_send).isEnabled());
        room.get().findViewById(R.id.btn_send).performClick();
        settle(1500);
        // The echoed line is the nickname, a full-width colon, then the text, and the input box is
        // cleared afterwards.
        assertEquals("viewer：hello room", lastLine(list));
        assertEquals("", input.getText().toString());
    }

    /** Another viewer's client: a frame is the chat socket's 2 header bytes, the body's length and the body. */
    private static void frame(DataOutputStream out, String body) throws Exception {
        // The body ends in a newline. Its length, counted in UTF-8 bytes including that newline,
        // goes as a big-endian int after the two header bytes.
        byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
        out.write(new byte[] {(byte) 0xc0, 0});
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    @Test
    public void aGiftFromAnotherViewerShowsInTheChatList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("roomId", "102");
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        settle(2000);
        // A second client on the chat port sends two frames: one naming room 102 and its user,
        // then one for gift id 1 with count 2. The socket stays open while the room settles.
        try (Socket other = new Socket("127.0.0.1", servers.chat.port())) {
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            frame(out, "{\"msgType\":1,\"roomId\":102,\"uid\":1002,\"uuid\":\"other\",\"nickname\":\"fan\"}");
            frame(out, "{\"msgType\":6,\"giftId\":1,\"giftNum\":2}");
            settle(1500);
        }
        ListView list = (ListView) room.get().findViewById(R.id.list_chat);
        // The newest chat entry must be that gift, carrying the second client's nickname and count
        // 2.
        DanmuGiftBean gift = (DanmuGiftBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("fan", gift.nickName);
        assertEquals(2, gift.giftNum);
    }

    /**
     * Taps a cell with a down event and an up event at its centre, 50 ms apart. The position is a
     * child index, so the cell must already be laid out.
     */
    private static void tapCell(RecyclerView grid, int position) {
        View cell = grid.getChildAt(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theSmilePanelInsertsAnEmojiItsLastCellDeletesItAndItsPagerKeepsAtMostThreePages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("roomId", "102");
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        settle(1000);
        room.get().findViewById(R.id.btn_smile).performClick();
        settle(500);
        ViewPager pager = (ViewPager) room.get().findViewById(R.id.pager_emoji);
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        EditText input = (EditText) room.get().findViewById(R.id.input_chat);

        // The first cell inserts its code into the box; cell 20 deletes it again, leaving the box
        // empty.
        tapCell(grid, 0);
        assertEquals("[e1]", input.getText().toString());
        tapCell(grid, 20);
        assertEquals("", input.getText().toString());

        // Jumping to the last page must leave the pager holding no more than three page views.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle(200);
        assertTrue(pager.getChildCount() <= 3);
    }
}
