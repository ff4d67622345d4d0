/*
 * Builds a two-tab pager for live subscriptions. onCreate sets both tab titles from string
 * resources and reports a visit. onViewCreated titles the header bar and hides its buttons.
 * getFragmentByPosition loads the on-air list for position 0 and the not-on-air list for position
 * 1, by class name.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.live.helper.LiveStats;

@StatPage(value = "直播订阅")
public class SubscriptionFragment extends LiveBaseViewPagerFragment {

    /**
     * Pager positions compared in getFragmentByPosition; they follow the order the two titles are
     * listed in onCreate.
     */
    private static final int INDEX_ON_AIR = 0;
    private static final int INDEX_NOT_ON_AIR = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles are built before any view exists, from two string resources; WatchHistoryFragment
        // uses the same two resource IDs.
        mTabTitles = new String[]{getContext().getString(2131560335),
                getContext().getString(2131560334)};
        LiveStats.reportVisitOther();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Header title comes from a string resource, and both the more and search buttons are
        // turned off for this page.
        mHeaderBar.setTitle(getContext().getString(2131560336));
        mHeaderBar.setMoreButtonVisible(false);
        mHeaderBar.setSearchButtonVisible(false);
    }


    /**
     * Left empty, so this pager sets up no search view.
     */
    protected void initSearchView(View view) {

    }

    /**
     * Fragments are loaded from fully qualified class names; any position other than 0 or 1
     * returns null.
     */
    protected BaseFragment getFragmentByPosition(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case INDEX_ON_AIR:
                fragment = loadFragment("cn.brivovia.live.fragment.SubscriptionOnAirFragment");
                break;
            case INDEX_NOT_ON_AIR:
                fragment = loadFragment("cn.brivovia.live.fragment.SubscriptionNotOnAirFragment");
                break;
        }
        return fragment;
    }

    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

}
