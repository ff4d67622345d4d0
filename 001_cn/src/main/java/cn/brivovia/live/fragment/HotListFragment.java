/*
 * Supplies the hot-room request, empty-list tips and title to the banner list base class, and
 * opens a room when a subscribed item is pressed.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.model.pojo.SubscriptItem;
import cn.brivovia.live.model.request.HotRoomListRequest;

public class HotListFragment extends BannerListBaseFragment {
    @Override
    protected ApiRequestTask getRequestTask(Bundle arguments) {
        // A null argument bundle is replaced with an empty one so the request always receives a
        // bundle.
        Bundle bundle = arguments;
        if (null == arguments) {
            bundle = new Bundle();
        }
        return new HotRoomListRequest(bundle);
    }

    @Override
    public void onPressItem(Object itemData) {
        // Only SubscriptItem presses act; the room id is sent as a string along with the fixed
        // "fromPage" value in a "live_msg_monkey_open_room" message.
        if (itemData != null && itemData instanceof SubscriptItem) {
            SubscriptItem tmpItem = (SubscriptItem) itemData;
            Bundle bundle = new Bundle();
            bundle.putString("roomId",
                    "" + tmpItem.roomId);
            bundle.putString("fromPage", "yb");
            EventCenter.getInstance().getEnvironment().sendMessage("live_msg_monkey_open_room",
                    BundleUtil.buildBundle(bundle, null, null, null));
        }
    }

    @Override
    protected Bundle getRequestBundle() {
        Bundle requestBundle = super.getRequestBundle();
        // The same null-to-empty fallback applies to the request bundle from the base class.
        if (null == requestBundle) {
            requestBundle = new Bundle();
        }
        return requestBundle;
    }

    @Override
    protected int getEmptyTipsResId() {
        return R.string.empty_hot_list_tips;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_hot_list;
    }
}
