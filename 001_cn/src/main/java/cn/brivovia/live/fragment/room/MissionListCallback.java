/*
 * Handles the unfinished-mission list fetched by RoomFragment.getMissionList. The first task is
 * started through setTreatureBoxTaskInfo, and a failure sets the tip text shown when the treasure
 * box is tapped.
 */
package cn.brivovia.live.fragment.room;

import cn.brivovia.live.R;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.RoomTaskList;
import cn.brivovia.live.common.GeneralUtil;

import com.google.gson.JsonElement;

class MissionListCallback implements ResponseCallback {
    final RoomFragment roomFragment;

    MissionListCallback(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override
    public void onSuccess(JsonElement data) {
        RoomTaskList roomTaskList = GeneralUtil.gson.fromJson(data, RoomTaskList.class);
        // A null body, null list or empty list leaves taskId as it was, for example -1 if nothing
        // was loaded yet, so the next box tap fetches the list again.
        if (roomTaskList != null && roomTaskList.list != null && roomTaskList.list.size() > 0) {
            RoomTaskList.RoomTask task = roomTaskList.list.get(0);
            roomFragment.setTreatureBoxTaskInfo(task.missionId, task.missionType);
        }
    }

    @Override
    public void onError(LiveApiClientException liveApiClientException) {
        // Code 5000304 sets taskId to 0, which showTreatureBoxTaskTip2 treats as having no task;
        // any other error only changes the tip text.
        if (liveApiClientException.getCode() == 5000304) {
            roomFragment.taskTip = roomFragment.getString(R.string.tip_treaturetip_5);
            roomFragment.setNoTask();
            roomFragment.taskId = 0;
        } else {
            roomFragment.taskTip = roomFragment.getString(R.string.tip_treaturetip_error_1);
        }
    }
}
