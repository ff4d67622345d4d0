/*
 * Handles the response to startMission for the current task. It stores the completion token and
 * the mission type. Type 1 shows the tiro tip, and any other type restarts the countdown with the
 * server's remaining seconds and an empty progress bar. Errors set the tip text and either mark
 * the room as having no task or flag the error so that the next box tap retries.
 */
package cn.brivovia.live.fragment.room;

import android.content.res.Configuration;

import cn.brivovia.live.R;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;

import com.google.gson.JsonElement;

class TreatureTaskCallback implements ResponseCallback {
    final RoomFragment roomFragment;

    TreatureTaskCallback(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override
    public void onSuccess(JsonElement data) {
        roomFragment.taskToke = data.getAsJsonObject().get("token").getAsString();
        int leftTime = data.getAsJsonObject().get("leftTime").getAsInt();
        int missionType = data.getAsJsonObject().get("missionType").getAsInt();
        roomFragment.taskType = missionType;
        if (missionType == 1) {//萌新大礼包
            int orientation = roomFragment.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                roomFragment.chatFragment.showTiroTip();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                roomFragment.playFragment.showTiroTip();
            }
        } else {
            // The old timer is cancelled first because two running timers would both add to
            // treatureProgress and fill the bar twice as fast.
            if (roomFragment.treatureBoxTimer != null) {
                roomFragment.treatureBoxTimer.cancel();
                roomFragment.treatureBoxTimer = null;
            }
            roomFragment.chatFragment.treatureBoxNum(0);
            if (roomFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                roomFragment.playFragment.treatureBoxNum(0);
            }
            roomFragment.treatureProgress = 0;
            // A leftTime of 90 gives a 90000 ms countdown that ticks every 1000 ms, and
            // taskDuration 90 sets the per-tick progress step.
            roomFragment.treatureBoxTimer = new TreatureTaskTimer(this, leftTime * 1000, 1000, leftTime);
            roomFragment.treatureBoxTimer.start();
        }
    }

    @Override
    public void onError(LiveApiClientException liveApiClientException) {
        // Code 5000301 moves the room to the no-task state with taskId 0; any other error sets
        // taskError so that showTreatureBoxTaskTip2 retries the start.
        if (liveApiClientException.getCode() == 5000301) {
            roomFragment.taskTip = roomFragment.getString(R.string.tip_treaturetip_5);
            roomFragment.setNoTask();
            roomFragment.taskId = 0;
        } else {
            roomFragment.taskTip = roomFragment.getString(R.string.tip_treaturetip_error_1);
            roomFragment.taskError = true;
        }
    }
}
