/*
 * Opens the hot list fragment with an empty Bundle when a banner section header is tapped. It then
 * reports zone "rmtj", the same tag that BannerHolder returns.
 */
package cn.brivovia.live.adapter.holder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.live.fragment.HotListFragment;
import cn.brivovia.live.helper.LiveStats;

final class HotListClickListener implements View.OnClickListener {
    final BannerHolder holder;

    HotListClickListener(BannerHolder bannerHolder) {
        this.holder = bannerHolder;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        EventCenter.getInstance().getNavigator().startFragment(HotListFragment.class.getName(), bundle);
        LiveStats.reportLiveZoneIndex("rmtj");
    }
}
