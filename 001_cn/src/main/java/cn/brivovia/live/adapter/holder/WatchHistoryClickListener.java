/*
 * Handles the watch-history tab: it records a tab stat under "live", then opens the watch history
 * fragment with an empty Bundle as its arguments.
 */
package cn.brivovia.live.adapter.holder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.live.fragment.personal.fans.WatchHistoryFragment;

final class WatchHistoryClickListener implements View.OnClickListener {
    final AdToolbarHolder holder;

    WatchHistoryClickListener(AdToolbarHolder adToolbarHolder) {
        this.holder = adToolbarHolder;
    }

    @Override
    public final void onClick(View view) {
        // An empty Bundle is passed here, unlike the all-games tab, which passes null.
        Bundle bundle = new Bundle();
        StatTracker.getInstance().addStat("tab_history", "live");
        EventCenter.getInstance().getNavigator().startFragment(WatchHistoryFragment.class.getName(), bundle);
    }
}
