/*
 * Receives the account balance requested by refreshPayInfo after a diamond award and copies the
 * gold and silver counts into UserPrefs; a failed request shows the error message as a short
 * toast.
 */
package cn.brivovia.live.fragment.room;

import android.widget.Toast;

import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.PayInfo;
import cn.brivovia.live.common.GeneralUtil;

import com.google.gson.JsonElement;

class PayInfoCallback implements ResponseCallback {
    final RoomFragment roomFragment;

    PayInfoCallback(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override
    public void onSuccess(JsonElement data) {
        PayInfo payInfo = GeneralUtil.gson.fromJson(data, PayInfo.class);
        if (payInfo != null) {
            // Both counts are narrowed with intValue() before they are stored; a null PayInfo
            // leaves the stored values as they were.
            UserPrefs.getInstance().setGold(payInfo.getGoldNum().intValue());
            UserPrefs.getInstance().setCoin(payInfo.getSilverNum().intValue());
        }
    }

    @Override
    public void onError(LiveApiClientException liveApiClientException) {
        Toast.makeText(roomFragment.getActivity(), liveApiClientException.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
