/*
 * On tap, asks for a live room to be opened. It builds a Bundle holding the roomId of the array
 * entry at the stored index, as text, plus fromPage "yb". It wraps that through
 * BundleUtil.buildBundle and sends it as "live_msg_monkey_open_room" through the EventCenter
 * environment.
 */
package cn.brivovia.live.adapter.holder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.live.model.pojo.BannerViewData;

/**
 * 底部点击监听
 * 
 */
final class SubscriptionBottomClickListener implements View.OnClickListener {

    final SubscriptionBottomViewHolder holder;

    final BannerViewData data;

    final int index;

    SubscriptionBottomClickListener(SubscriptionBottomViewHolder subscriptionBottomViewHolder, BannerViewData bannerViewData,
            int i) {
        holder = subscriptionBottomViewHolder;
        data = bannerViewData;
        index = i;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The entry is read at click time, so index must still lie within data.array when the tap
        // happens.
        bundle.putString("roomId", String.valueOf(data.array[index].roomId));
        bundle.putString("fromPage", "yb");
        EventCenter.getInstance().getEnvironment().sendMessage("live_msg_monkey_open_room", BundleUtil.buildBundle(bundle, null, null, null));
    }
}
