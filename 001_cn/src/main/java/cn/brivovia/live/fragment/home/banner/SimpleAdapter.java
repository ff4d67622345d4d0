/*
 * Pages over a fixed list of prebuilt views, using each view itself as the page key, so
 * isViewFromObject is a plain identity check.
 */
package cn.brivovia.live.fragment.home.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class SimpleAdapter extends PagerAdapter {
    private ArrayList<SimpleDraweeView> mViewList;
    final FrescoBanner banner;

    public SimpleAdapter(FrescoBanner banner, ArrayList<SimpleDraweeView> viewList) {
        this.banner = banner;
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page whenever the data set
        // changes.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mViewList.get(position);
        // Views are reused rather than inflated, so a view may still be attached here; removing it
        // first avoids adding a child that already has this parent.
        container.removeView(v);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
    }
}
