/*
 * Pages a fixed array of views, one view per page. The pager asks for a page, gets that view added
 * to the container, and later has it removed. The view itself is the page key that
 * isViewFromObject compares.
 */
package cn.brivovia.live.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of ready-made views (the older build's room-related lists); the program's
 * ViewPagerAdapter pages fragments.
 */
public class ViewArrayPagerAdapter extends PagerAdapter {

    private final View[] views;

    public ViewArrayPagerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The comparison is by identity, since instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added each time its page is created, so it must have no parent
        // first; destroyItem makes sure of that by removing it.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
