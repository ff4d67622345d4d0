package cn.brivovia.live.util;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.EventCenter;

/**
 * Opens the room list of the category picked on the all-channels page.
 */
public class RoomListHelper {

    public static void onRoomListSelected(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        EventCenter.getInstance().getEnvironment().sendMessage("live_category_roomlist_page", bundle);
    }
}
