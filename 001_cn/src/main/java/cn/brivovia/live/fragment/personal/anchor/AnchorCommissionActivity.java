/*
 * Shows a user's commission details as two tabs, revenue and extract, which share one container
 * and are switched with a segmented radio group. On a fresh start onCreate opens the revenue tab
 * through instantiateFragment. That method creates each tab fragment the first time it is needed,
 * caches it in tabs, and hides the current fragment while showing or adding the selected one. Each
 * fragment is added under a tag, so after recreation restoreFragment finds the existing fragments
 * by tag instead of adding new ones. tabPosition is shared state: onSaveInstanceState saves it,
 * and it also stops a switch from running twice for the same tab.
 */
package cn.brivovia.live.fragment.personal.anchor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.widget.SegmentedGroup;

public class AnchorCommissionActivity extends BaseActivityWrapper implements RadioGroup.OnCheckedChangeListener {


    private SegmentedGroup segmentedGroup;
    private RadioButton rbAnchorRevenue;
    private RadioButton rbAnchorExtract;
    private TextView textTitle;
    private ImageView btnBack;

    /**
     * Cache of tab fragments keyed by position 0 (revenue) or 1 (extract). instantiateFragment
     * fills it as tabs are first opened, and restoreFragment refills it after recreation.
     */
    private SparseArray<BaseFragmentWrapper> tabs;

    private final int position_revenue = 0;

    private final int position_extract = 1;
    private final String TAG_EXTRACT = "extract";
    private final String TAG_REVENUE = "revenue";
    /**
     * -1 means no tab has been shown yet, so the first call to instantiateFragment never takes the
     * early return.
     */
    private int tabPosition = -1;

    /**
     * Fragment that is visible now. The next switch hides it. It stays null until the first tab is
     * shown.
     */
    private Fragment currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_commission);

        segmentedGroup = (SegmentedGroup) findViewById(R.id.segment_group);
        rbAnchorRevenue = (RadioButton) findViewById(R.id.rb_anchor_commission_revenue);
        rbAnchorExtract = (RadioButton) findViewById(R.id.rb_anchor_commission_extract);


        // The listener is set before any tab is selected. Because of that, setSelectedTab's
        // setChecked calls back into onCheckedChanged. That nested call returns early, because
        // tabPosition has already been updated.
        segmentedGroup.setOnCheckedChangeListener(this);

        textTitle = (TextView) findViewById(R.id.text_top_title);
        textTitle.setText(getString(R.string.title_anchor_commission));

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Must be created before instantiateFragment or restoreFragment run, because both write to
        // it.
        tabs = new SparseArray<BaseFragmentWrapper>();

        // After recreation the support FragmentManager brings back the fragments that were added.
        // They are looked up by tag here, because adding new ones would put duplicates in the
        // container.
        if (savedInstanceState == null) {
            //默认显示获益信息
            instantiateFragment(position_revenue);
        } else {
            restoreFragment(savedInstanceState);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabposition", tabPosition);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checked IDs other than the two tab buttons are ignored.
        if (checkedId == R.id.rb_anchor_commission_extract) {
            instantiateFragment(position_extract);
        } else if (checkedId == R.id.rb_anchor_commission_revenue) {
            instantiateFragment(position_revenue);
        }
    }

    private void instantiateFragment(int tabPosition) {
        // tabPosition is updated before setSelectedTab runs. When the resulting onCheckedChanged
        // call arrives with the same position, it stops here.
        if (this.tabPosition != tabPosition) {
            this.tabPosition = tabPosition;
        } else return;

        setSelectedTab(this.tabPosition);

        BaseFragmentWrapper tabFragment = tabs.get(tabPosition);
        // Each case sets the tag again. The tag must match the one restoreFragment searches for
        // that tab type.
        String tag = TAG_EXTRACT;

        switch (tabPosition) {
            case position_extract:
                tag = TAG_EXTRACT;
                if (tabFragment == null) {
                    tabFragment = new AnchorExtractDetailsFragment();
                    tag = TAG_EXTRACT;
                }


                break;
            case position_revenue:
                tag = TAG_REVENUE;
                if (tabFragment == null) {
                    tabFragment = new AnchorRevenueDetailsFragment();
                    tag = TAG_REVENUE;
                }
                break;
        }

        tabs.put(tabPosition, tabFragment);
        // The environment is set on every switch, not only when the fragment is created.
        tabFragment.setEnvironment(MyApplication.getInstance().getEnvironment());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Example: the first switch from revenue to extract hides revenue and adds a new extract
        // fragment tagged "extract". Switching back hides extract and shows revenue, because
        // revenue is already added.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // isAdded separates a fragment's first showing from later ones, so the same fragment is
        // never added twice.
        if (tabFragment.isAdded()) {
            transaction.show(tabFragment);
        } else {
            transaction.add(R.id.container, tabFragment, tag);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = tabFragment;

    }

    private void restoreFragment(Bundle savedInstanceState) {
        // Falls back to the revenue tab if the key is absent.
        tabPosition = savedInstanceState.getInt("tabposition", position_revenue);
        // This triggers onCheckedChanged, but instantiateFragment returns early because
        // tabPosition already matches. That is why the show and hide steps are done here instead.
        setSelectedTab(tabPosition);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        AnchorRevenueDetailsFragment revenueFragment = (AnchorRevenueDetailsFragment) fragmentManager.findFragmentByTag(TAG_REVENUE);
        AnchorExtractDetailsFragment extractFragment = (AnchorExtractDetailsFragment) fragmentManager.findFragmentByTag(TAG_EXTRACT);

        // Every fragment found goes through the helper. Example: if the saved position is 1 and
        // both fragments exist, revenue is hidden and extract is shown and becomes
        // currentFragment.
        if (revenueFragment != null) {
            restoreFragment(position_revenue, revenueFragment, transaction);
        }


        if (extractFragment != null) {
            restoreFragment(position_extract, extractFragment, transaction);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The parameter position_revenue hides the field of the same name. Inside this method it holds
     * whichever slot is passed, 0 or 1, and the comparison below uses that argument.
     */
    private void restoreFragment(int position_revenue, BaseFragmentWrapper fragment, FragmentTransaction transaction) {
        fragment.setEnvironment(MyApplication.getInstance().getEnvironment());
        tabs.put(position_revenue, fragment);


        if (tabPosition == position_revenue) {
            currentFragment = fragment;
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }

    }

    /**
     * Positions other than 0 and 1 leave both buttons unchanged.
     */
    private void setSelectedTab(int tabPosition) {
        switch (tabPosition) {
            case position_revenue:
                rbAnchorRevenue.setChecked(true);
                break;
            case position_extract:
                rbAnchorExtract.setChecked(true);
                break;
        }
    }
}
