/*
 * Shows the four main tabs as pages of one ViewPager and keeps the pager and the RadioGroup tab
 * bar in step. Each fragment gets the application environment before it joins the adapter. A tab
 * tap moves the pager, and a swipe checks the matching tab. The tabIds array is the one link
 * between the two, so its order must match the fragment order.
 */
package cn.brivovia.live.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.adapter.ViewPagerAdapter;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.fragment.column.ColumnFragment;
import cn.brivovia.live.fragment.home.HomeFragment;
import cn.brivovia.live.fragment.onair.OnAirFragment;
import cn.brivovia.live.fragment.personal.PersonalFragment;

/**
 * The main screen: the tabs whose fragments name it as their host, as pages of one pager, switched
 * by the tab bar.
 */
public class MainActivity extends BaseActivityWrapper {

    private ViewPager mPager;
    private RadioGroup mTabs;
    /**
     * Tab ids in page order: tabIds[i] is the button of pager page i, so adding a page means
     * adding its id here at the same index.
     */
    private final int[] tabIds = {R.id.tab_btn_home, R.id.tab_btn_live, R.id.tab_btn_category, R.id.tab_btn_personal};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Tabs in order: home.HomeFragment, onair.OnAirFragment, column.ColumnFragment,
        // personal.PersonalFragment, each by its newInstance().
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(OnAirFragment.newInstance());
        fragments.add(ColumnFragment.newInstance());
        fragments.add(PersonalFragment.newInstance());
        // Each fragment is cast to BaseFragment, so a page that is not a BaseFragment throws
        // ClassCastException here.
        for (Fragment fragment : fragments) {
            ((BaseFragment) fragment).setEnvironment(MyApplication.getInstance().getEnvironment());
        }
        mPager = (ViewPager) findViewById(R.id.main_pager);
        // With four pages, a limit of 3 keeps every page alive, so switching tabs never rebuilds a
        // fragment.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));

        mTabs = (RadioGroup) findViewById(R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the page whose tab id was checked; an id not in tabIds leaves the pager
                // where it is.
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        // false jumps straight to the page with no scroll animation.
                        mPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires the tab listener above, which moves the pager to the page
                // already shown. RadioGroup ignores a check of the id that is already checked, so
                // the two listeners do not loop.
                mTabs.check(tabIds[position]);
            }
        });
    }
}
