/*
 * Records a play of room 102 on the server for this device's channel id and opens the watch
 * history page. It then checks that the row's title comes from the server and that tapping the row
 * starts RoomActivity for room 102.
 */
package cn.brivovia.live.fragment.personal.fans;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.personal.PersonalActivity;
import cn.brivovia.live.fragment.room.RoomActivity;
import cn.brivovia.live.common.util.DeviceInfo;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class WatchHistoryFragmentTest extends AccountTest {

    @Test
    public void watchHistoryShowsTheServersHistoryAndOpensTheRoom() throws Exception {
        // No login happens here. The play is tied to the uuid taken from DeviceInfo.getChannel,
        // not to a user id.
        AccountRun.reset();
        JsonObject play = new JsonObject();
        play.addProperty("roomId", 102);
        play.addProperty("uuid", DeviceInfo.getChannel(RuntimeEnvironment.getApplication()));
        // The play is recorded directly on the server before the page opens, so the first history
        // request already finds it.
        AccountRun.server().api().call("ChannelClientApiController/playInfo", play);

        PersonalActivity page = AccountRun.open(WatchHistoryFragment.class, null, PersonalActivity.class);
        RecyclerView list = (RecyclerView) AccountRun.view(page, R.id.watch_history_list);
        // laidOut is used for the title because the text only exists once the list has bound its
        // rows.
        View title = AccountRun.laidOut(page, R.id.text_live_title);
        assertEquals("Marco's stream", ((TextView) title).getText().toString());

        // Climbs from the title to the list's direct child, the row view itself. The click then
        // goes to the item view the RecyclerView holds rather than to the inner TextView.
        while (title.getParent() != list) {
            title = (View) title.getParent();
        }
        title.performClick();
        assertEquals("102", AccountRun.started(RoomActivity.class).getStringExtra("roomId"));
    }
}
