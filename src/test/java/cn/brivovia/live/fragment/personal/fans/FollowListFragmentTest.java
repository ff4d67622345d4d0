package cn.brivovia.live.fragment.personal.fans;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.personal.PersonalActivity;
import cn.brivovia.live.fragment.room.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowListFragmentTest extends AccountTest {

    private static Intent roomOpened() {
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        return room;
    }

    @Test
    public void theFollowListShowsTheServersFollowsAndOpensTheRoom() throws Exception {
        AccountRun.login("viewer", "viewer123");
        PersonalActivity page = AccountRun.open(FollowListFragment.class, null, PersonalActivity.class);
        assertEquals("Luna", ((TextView) AccountRun.laidOut(page, R.id.follow_list_item_nick)).getText().toString());

        AccountRun.view(page, R.id.btn_gofollow).performClick();
        assertEquals("101", roomOpened().getStringExtra("roomId"));
    }
}
