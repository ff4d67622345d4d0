/*
 * Lays out one TextView per Tab in a horizontal row of equal weights. The selected Tab is kept in
 * mSelected and mirrored in its view's selected state, so state-list styling follows it. The first
 * tab added is selected without telling the listener. Later changes come from taps or selectTab,
 * which notify the unselected tab before the newly selected one.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs of equal width; one is selected at a time.
 */
public class TabLayout extends LinearLayout {

    public static class Tab {
        public int position;
        public CharSequence text;
        /**
         * The tab's own TextView; its selected state tracks whether this tab is mSelected.
         */
        TextView view;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final List<Tab> mTabs = new ArrayList<Tab>();
    /**
     * This is null only until the first tab is added.
     */
    private Tab mSelected;
    private OnTabSelectedListener mListener;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public Tab addTab(CharSequence text) {
        final Tab tab = new Tab();
        // Tabs are only appended, so this stays equal to the tab's index in mTabs.
        tab.position = mTabs.size();
        tab.text = text;
        tab.view = new TextView(getContext());
        tab.view.setText(text);
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler uses the captured position, so a tap goes through the same
                // path as a call to selectTab.
                selectTab(tab.position);
            }
        });
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        // The first tab becomes selected silently; no listener callback fires here.
        if (mSelected == null) {
            mSelected = tab;
            tab.view.setSelected(true);
        }
        return tab;
    }

    public Tab getTabAt(int position) {
        return mTabs.get(position);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    /**
     * Selects the tab at position and tells the listener, as a reselect when it was selected.
     */
    public void selectTab(int position) {
        // A position outside 0 to count-1 makes ArrayList.get throw IndexOutOfBoundsException.
        Tab tab = mTabs.get(position);
        if (tab == mSelected) {
            if (mListener != null) {
                mListener.onTabReselected(tab);
            }
            return;
        }
        Tab old = mSelected;
        // For example, with tab 0 selected, selectTab(2) clears tab 0's view and calls
        // onTabUnselected(tab 0). It then marks tab 2's view and calls onTabSelected(tab 2).
        mSelected = tab;
        if (old != null) {
            old.view.setSelected(false);
            if (mListener != null) {
                mListener.onTabUnselected(old);
            }
        }
        tab.view.setSelected(true);
        if (mListener != null) {
            mListener.onTabSelected(tab);
        }
    }
}
