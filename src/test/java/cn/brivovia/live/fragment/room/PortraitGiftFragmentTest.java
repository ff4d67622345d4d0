/*
 * Logs in a viewer, opens room 101 through an in-app link, taps the gift button and then the gift
 * panel's recharge button, and checks that the recharge screen opens on its first tab with the
 * room's id and anchor id in its page arguments.
 */
package cn.brivovia.live.fragment.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.recharge.RechargeActivity;
import cn.brivovia.live.fragment.recharge.RechargeExchangeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortraitGiftFragmentTest extends AccountTest {

    @Test
    public void theGiftPanelsRechargeOpensTheRechargeTabForTheRoom() throws Exception {
        AccountRun.login("viewer", "viewer123");
        MyApplication.getInstance().sendMessage("brightcast://room?roomId=101&intentPath=1");
        RoomActivity room = AccountRun.next(RoomActivity.class);
        // The anchor id arrives with the room's data after the activity starts; waiting until it
        // is positive keeps the recharge tap from running before the id is known.
        AccountRun.await("the room's anchor", () -> ((RoomFragment) room.getCurrentFragment()).getAnchorId() > 0);
        AccountRun.laidOut(room, R.id.btn_send_gift).performClick();
        // Idling the main looper lets the gift dialog's fragment transaction run, so the tag
        // lookup below finds the panel.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment panel = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("PORTRAIT_GIFT");
        panel.getDialog().findViewById(R.id.btn_recharge).performClick();

        RechargeActivity recharge = AccountRun.next(RechargeActivity.class);
        RechargeExchangeFragment page = (RechargeExchangeFragment) recharge.getCurrentFragment();
        assertEquals(101, page.getBundleArguments().getInt("recharge_room_id"));
        assertEquals(2001, page.getBundleArguments().getInt("recharge_anchor_id"));
        // Tab index 0 is the first page of the recharge view pager.
        assertEquals(0, ((ViewPager) AccountRun.view(recharge, R.id.id_viewpager)).getCurrentItem());
    }
}
