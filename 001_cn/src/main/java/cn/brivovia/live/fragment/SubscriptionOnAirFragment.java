/*
 * Lists subscribed rooms that are on air. onCreateView inflates the root view once, and
 * getRequestTask supplies an IdolRoomAndRecommendRoomRequest for each page. initRecyclerViewHolder
 * registers a row holder and a bottom holder. onPressItem opens the tapped room through an
 * EventCenter message and records a stat.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.holder.SubOnAirItemViewHolder;
import cn.brivovia.live.adapter.holder.SubscriptionBottomViewHolder;
import cn.brivovia.live.model.pojo.SubscriptItem;
import cn.brivovia.live.model.request.IdolRoomAndRecommendRoomRequest;

public class SubscriptionOnAirFragment extends SubscriptionBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and given its base setup only on the first call; a retained
        // mRootView is passed on to super as it is.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_subscription_on_air, container, false);
            //初使化公共属性
            doBaseViewInitWork();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListDataModel<SubscriptItem> initRecyclerViewHolder(ListDataModel<SubscriptItem> model) {
        // View type 0 maps to the on-air row layout and view type 1 to the bottom holder; both are
        // registered on the model that is passed in before super adds its part.
        model.addItemViewHolderBean(0, new ItemViewHolderBean<SubscriptItem>(R.layout.live_subscription_on_air_list_item, SubOnAirItemViewHolder.class, this));
        model.addItemViewHolderBean(1, new ItemViewHolderBean<SubscriptItem>(2130903546, SubscriptionBottomViewHolder.class, this));
        return super.initRecyclerViewHolder(model);
    }

    @Override
    protected ApiRequestTask getRequestTask(long uCenterID, int page, int pageSize) {
        // The user ID, page and page size go straight into the request.
        return new IdolRoomAndRecommendRoomRequest(uCenterID, page, pageSize);
    }

    @Override
    public void onPressItem(Object item) {
        // The instanceof check also rejects null, so only SubscriptItem taps open a room.
        if (item != null && item instanceof SubscriptItem) {
            SubscriptItem data = (SubscriptItem) item;
            Bundle bundle = new Bundle();
            // Only roomId is put in the bundle, as a string; unlike the not-on-air tab, no
            // fromPage key is added.
            bundle.putString("roomId", data.roomId + "");
            EventCenter.getInstance().getEnvironment().sendMessage("live_msg_monkey_open_room", BundleUtil.buildBundle(bundle, null, null, null));
            // Logs the detail-button stat under the follow tag with the room ID as a string.
            StatTracker.getInstance().addStat("btn_livedetail", "follow", null, "" + data.roomId);
        }
    }
}
