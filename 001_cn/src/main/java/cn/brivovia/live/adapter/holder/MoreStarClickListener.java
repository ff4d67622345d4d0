/*
 * Handles a tap on the star row's "more" card. It records a btn_stars statistic with no second
 * value, then starts StarAnchorListFragment by class name through the EventCenter environment.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.live.fragment.StarAnchorListFragment;

/**
 * The star row's "more" card: opens the full star anchor list, as the star cards do.
 */
final class MoreStarClickListener implements View.OnClickListener {

    final LiveStarListHolder.MoreStarHolder holder;

    final LiveStarListHolder owner;

    MoreStarClickListener(LiveStarListHolder.MoreStarHolder moreStarHolder, LiveStarListHolder liveStarListHolder) {
        holder = moreStarHolder;
        owner = liveStarListHolder;
    }

    @Override
    public void onClick(View v) {
        StatTracker.getInstance().addStat("btn_stars", null);
        // The fragment is started with a null arguments bundle.
        EventCenter.getInstance().getEnvironment().startFragment(StarAnchorListFragment.class.getName(), null);
    }
}
