package cn.brivovia.live.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.core.Controller;
import cn.brivovia.genericframework.core.ControllerIds;

/**
 * Opens live rooms and the room list of a category.
 */
@ControllerIds({"room", "live_msg_monkey_open_room", "live_category_roomlist_page"})
public class LiveController extends Controller {

    @Override
    public void onMessage(String messageId, Bundle args) {
        if ("live_category_roomlist_page".equals(messageId)) {
            // extras categoryId and fromPage
            startActivity("cn.brivovia.live.fragment.roomList.OtherLiveListActivity", args);
        } else {
            // extras roomId, fromPage and intentPath ("1" when opened from outside the app)
            startActivity("cn.brivovia.live.fragment.room.RoomActivity", args);
        }
    }
}
