/*
 * Result handler for requestTiropackageState: on success it shows the tiro tip on the chat page in
 * portrait or on the player in landscape, and it drops errors without feedback.
 */
package cn.brivovia.live.fragment.room;

import android.content.res.Configuration;

import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;

import com.google.gson.JsonElement;

class TiroPackageStateCallback implements ResponseCallback {
    final RoomFragment roomFragment;

    TiroPackageStateCallback(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override
    public void onSuccess(JsonElement data) {
        // Only portrait and landscape are handled; any other orientation value shows no tip.
        int orientation = roomFragment.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            roomFragment.chatFragment.showTiroTip();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            roomFragment.playFragment.showTiroTip();
        }
    }

    @Override
    public void onError(LiveApiClientException liveApiClientException) {
    }
}
