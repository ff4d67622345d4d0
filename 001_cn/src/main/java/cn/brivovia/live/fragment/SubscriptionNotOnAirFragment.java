/*
 * Lists subscribed rooms that are not on air. onCreateView inflates the root view once.
 * getRequestTask supplies an IdolRoomAndRecommendUserRequest for each page, and
 * initRecyclerViewHolder registers a row holder and a bottom holder. onPressItem opens the tapped
 * room by sending an EventCenter message and records a stat.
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
import cn.brivovia.live.adapter.holder.SubNotOnAirItemViewHolder;
import cn.brivovia.live.adapter.holder.SubscriptionNotOnAirBottomViewHolder;
import cn.brivovia.live.model.pojo.SubscriptItem;
import cn.brivovia.live.model.request.IdolRoomAndRecommendUserRequest;

public class SubscriptionNotOnAirFragment extends SubscriptionBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and doBaseViewInitWork run only while mRootView is null, so a reused root is
        // neither inflated nor initialised twice; the super call runs every time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_subscription_on_air, container, false);
            //初使化公共属性
            doBaseViewInitWork();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ApiRequestTask getRequestTask(long uCenterID, int page, int pageSize) {
        // The user ID and the paging values are passed into the request unchanged.
        return new IdolRoomAndRecommendUserRequest(uCenterID, page, pageSize);
    }

    @Override
    public void onPressItem(Object item) {
        // instanceof is already false for null, so null and any non-SubscriptItem item are
        // ignored.
        if (item != null && item instanceof SubscriptItem) {
            SubscriptItem data = (SubscriptItem) item;
            Bundle bundle = new Bundle();
            // roomId is sent as a string; fromPage "yb" is a key the on-air tab does not set.
            bundle.putString("roomId", data.roomId + "");
            bundle.putString("fromPage", "yb");
            // The bundle is wrapped by BundleUtil.buildBundle with the other three arguments null
            // before the open-room message is sent.
            EventCenter.getInstance().getEnvironment().sendMessage("live_msg_monkey_open_room", BundleUtil.buildBundle(bundle, null, null, null));
            // Records the detail-button stat under the follow tag, with the room ID converted to a
            // string.
            StatTracker.getInstance().addStat("btn_livedetail", "follow", null, "" + data.roomId);
        }
    }


    @Override
    protected ListDataModel<SubscriptItem> initRecyclerViewHolder(ListDataModel<SubscriptItem> model) {
        // View type 0 is the list row and view type 1 is the bottom holder, and both holder beans
        // receive this fragment.
        mModel.addItemViewHolderBean(0, new ItemViewHolderBean<SubscriptItem>(R.layout.live_subscription_not_on_air_list_item, SubNotOnAirItemViewHolder.class, this));
        mModel.addItemViewHolderBean(1, new ItemViewHolderBean<SubscriptItem>(2130903546, SubscriptionNotOnAirBottomViewHolder.class, this));
        return super.initRecyclerViewHolder(model);
    }

}
