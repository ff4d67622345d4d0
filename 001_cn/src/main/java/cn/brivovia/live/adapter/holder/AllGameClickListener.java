/*
 * Opens the all-games fragment with no arguments when the tab is tapped, then records a tab stat
 * with an empty second value.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.live.fragment.LiveAllGameFragment;

final class AllGameClickListener implements View.OnClickListener {
    final AdToolbarHolder holder;

    AllGameClickListener(AdToolbarHolder adToolbarHolder) {
        this.holder = adToolbarHolder;
    }

    @Override
    public final void onClick(View view) {
        // Null arguments are passed here, while the other toolbar tabs pass an empty Bundle.
        EventCenter.getInstance().getNavigator().startFragment(LiveAllGameFragment.class.getName(), null);
        StatTracker.getInstance().addStat("tab_livegame", "");
    }
}
