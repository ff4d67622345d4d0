/*
 * Handles a tap on a waiting-star placeholder exactly as a star cell does. It records a
 * "btn_stars" stat and opens StarAnchorListFragment through the EventCenter environment with no
 * arguments.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.live.fragment.StarAnchorListFragment;

/**
 * 待加入明星点击监听
 * 
 */
final class WaitingStarClickListener implements View.OnClickListener {

    final LiveStarListHolder.WaitingStarHolder holder;

    WaitingStarClickListener(LiveStarListHolder.WaitingStarHolder waitingStarHolder) {
        holder = waitingStarHolder;
    }

    @Override
    public void onClick(View v) {
        StatTracker.getInstance().addStat("btn_stars", null);
        EventCenter.getInstance().getEnvironment().startFragment(StarAnchorListFragment.class.getName(), null);
    }
}
