/*
 * Builds the page in code on first creation: a vertical layout holding a header bar, a tab row, an
 * optional search slot, and a pager that fills the remaining height. Two listeners keep the tab
 * row and the pager in step: picking a tab moves the pager, and swiping to a page selects its tab.
 * Subclasses must set mTabTitles before the view is created, because it fixes both the tab count
 * and the page count. They return each page from getFragmentByPosition.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.util.ViewIdGenerator;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * A live page of tabs: the header bar, a tab row titled from mTabTitles and a pager whose pages
 * the subclass gives by position.
 */
public abstract class LiveBaseViewPagerFragment extends LiveBaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Must be non-null when createRootView runs, or the loop over it throws. Its length is both
     * the tab count and the page count.
     */
    protected String[] mTabTitles;
    protected SubToolBar mHeaderBar;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = createRootView(inflater);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The order of the addView calls sets the vertical order: header, tabs, anything
     * initSearchView adds, then the pager.
     */
    protected View createRootView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout headLayout = new LinearLayout(getContext());
        headLayout.setOrientation(LinearLayout.VERTICAL);
        createHeaderView(headLayout);
        root.addView(headLayout);
        mTabLayout = new TabLayout(getContext());
        for (String title : mTabTitles) {
            mTabLayout.addTab(title);
        }
        mTabLayout.setOnTabSelectedListener(this);
        root.addView(mTabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(cn.brivovia.live.R.dimen.sub_toolbar_height)));
        initSearchView(root);
        mViewPager = new ViewPager(getContext());
        // FragmentPagerAdapter tags its fragments with the pager's id, so a pager built in code
        // needs a generated id before it can host pages.
        mViewPager.setId(ViewIdGenerator.generateViewId());
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the child fragment manager does not already hold a fragment for
                // that position, so it is not called again for a page that already exists.
                return getFragmentByPosition(position);
            }

            @Override
            public int getCount() {
                return mTabTitles.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.selectTab(position);
            }
        });
        // Height 0 with weight 1 gives the pager all the height that the header and tabs leave.
        root.addView(mViewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    protected void createHeaderView(LinearLayout headLayout) {
        mHeaderBar = new SubToolBar(getContext());
        mHeaderBar.actionListener = new SubToolBar.OnActionListener() {
            @Override
            public void onBackClick(int id) {
                onBackPressed();
            }
        };
        headLayout.addView(mHeaderBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(cn.brivovia.live.R.dimen.sub_toolbar_height)));
    }

    /**
     * Does nothing by default. It receives the root, so a subclass can add a view between the tabs
     * and the pager.
     */
    protected void initSearchView(View view) {
    }

    protected abstract BaseFragment getFragmentByPosition(int position);

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab's position is its page index, because the tabs were added in mTabTitles order.
        mViewPager.setCurrentItem(tab.position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
