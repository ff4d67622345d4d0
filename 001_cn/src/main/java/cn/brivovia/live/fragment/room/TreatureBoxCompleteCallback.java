/*
 * Handles the server's answer to completing a treasure box task. On success it shows the award,
 * resets the progress bars and starts the next mission or sets the final tip; on failure it shows
 * the retry tip in the same popup.
 */
package cn.brivovia.live.fragment.room;

import android.content.res.Configuration;
import android.view.View;
import android.widget.PopupWindow;

import cn.brivovia.live.R;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;

import com.google.gson.JsonElement;

class TreatureBoxCompleteCallback implements ResponseCallback {
    final RoomFragment roomFragment;
    final View view;
    final PopupWindow popupWindow;

    TreatureBoxCompleteCallback(RoomFragment roomFragment, View view, PopupWindow popupWindow) {
        this.roomFragment = roomFragment;
        this.view = view;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onSuccess(JsonElement data) {
        // The response must carry integer awardNum, awardId and nextMissionId members; if one is
        // missing, get returns null and the chained call throws.
        int awardNum = data.getAsJsonObject().get("awardNum").getAsInt();
        int awardId = data.getAsJsonObject().get("awardId").getAsInt();
        // taskId is updated before startTreatureTask because that call sends taskId; a
        // nextMissionId of 0 leaves the room in the no-task state.
        roomFragment.taskId = data.getAsJsonObject().get("nextMissionId").getAsInt();
        roomFragment.showTreatureBoxGift(awardNum, awardId, view, popupWindow);
        roomFragment.chatFragment.restoreTreatureBoxProgress();
        if (roomFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            roomFragment.playFragment.restoreTreatureBoxProgress();
        }
        if (roomFragment.taskId != 0) {
            roomFragment.startTreatureTask(roomFragment.roomId);
        } else {
            roomFragment.taskTip = roomFragment.getString(R.string.tip_treaturetip_7);
        }
    }

    @Override
    public void onError(LiveApiClientException liveApiClientException) {
        roomFragment.showTreatureBoxErrorTip(popupWindow, view);
    }
}
