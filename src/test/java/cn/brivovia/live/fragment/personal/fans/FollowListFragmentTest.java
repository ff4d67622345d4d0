/*
 * Logs in as viewer and opens the follow list in PersonalActivity. It checks that the first
 * followed anchor's nickname comes from the server, and that the row's follow button starts
 * RoomActivity with roomId "101" as a string extra.
 */
package cn.brivovia.live.fragment.personal.fans;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.personal.PersonalActivity;
import cn.brivovia.live.fragment.room.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class FollowListFragmentTest extends AccountTest {

    @Test
    public void theFollowListShowsTheServersFollowsAndOpensTheRoom() throws Exception {
        AccountRun.login("viewer", "viewer123");
        PersonalActivity page = AccountRun.open(FollowListFragment.class, null, PersonalActivity.class);
        assertEquals("Luna", ((TextView) AccountRun.laidOut(page, R.id.follow_list_item_nick)).getText().toString());

        // view returns the first btn_gofollow in the page, which is the Luna row checked above.
        AccountRun.view(page, R.id.btn_gofollow).performClick();
        assertEquals("101", AccountRun.started(RoomActivity.class).getStringExtra("roomId"));
    }
}
