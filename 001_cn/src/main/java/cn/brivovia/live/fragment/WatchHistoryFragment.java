/*
 * Builds a two-tab watch-history pager in which both tabs are WatchHistoryChildFragment instances
 * that differ only by the "status" argument. Tab 0 gets status 1 and tab 1 gets status 0. onCreate
 * sets the tab titles and reports a visit, and onViewCreated titles the header and hides its
 * buttons.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.live.helper.LiveStats;

@StatPage(value = "直播观看历史")
public class WatchHistoryFragment extends LiveBaseViewPagerFragment {

    private static final int INDEX_ON_AIR = 0;
    private static final int INDEX_NOT_ON_AIR = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab titles use the same two string resources as SubscriptionFragment.
        mTabTitles = new String[]{getContext().getString(2131560335),
                getContext().getString(2131560334)};
        LiveStats.reportVisitOther();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderBar.setTitle(getContext().getString(2131560900));
        mHeaderBar.setSearchButtonVisible(false);
        mHeaderBar.setMoreButtonVisible(false);
    }



    /**
     * Left empty, so this pager sets up no search view.
     */
    protected void initSearchView(View view) {

    }

    protected BaseFragment getFragmentByPosition(int position) {
        BaseFragment fragment = null;
        // Status starts at 1 and is overwritten per tab; in the child, 1 selects
        // ViewHistoryStatusOneRequest and 0 selects ViewHistoryStatusZeroRequest.
        int status = 1;
        switch (position) {
            case INDEX_ON_AIR:
                fragment = loadFragment("cn.brivovia.live.fragment.WatchHistoryChildFragment");
                status = 1;
                break;
            case INDEX_NOT_ON_AIR:
                fragment = loadFragment("cn.brivovia.live.fragment.WatchHistoryChildFragment");
                status = 0;
                break;
        }
        // Arguments are attached after loading, so the child's getRequestBundle can read "status"
        // when it builds its request.
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setBundleArguments(bundle);
        return fragment;
    }

    /**
     * Host activity class returned for this pager.
     */
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
