/*
 * Handles a tap on a star cell or the head cell. It records a "btn_stars" stat, then asks the
 * EventCenter environment to open StarAnchorListFragment with no arguments. The same action runs
 * whichever star was tapped.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.live.fragment.StarAnchorListFragment;

/**
 * 明星点击监听
 * 
 */
final class StarItemClickListener implements View.OnClickListener {

    final LiveStarListHolder.StarItemHolder holder;

    StarItemClickListener(LiveStarListHolder.StarItemHolder starItemHolder) {
        holder = starItemHolder;
    }

    @Override
    public void onClick(View v) {
        StatTracker.getInstance().addStat("btn_stars", null);
        EventCenter.getInstance().getEnvironment().startFragment(StarAnchorListFragment.class.getName(), null);
    }
}
