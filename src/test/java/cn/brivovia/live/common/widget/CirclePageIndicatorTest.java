/*
 * Checks under Robolectric that a CirclePageIndicator bound to a three-page ViewPager passes each
 * page selection on to the listener set on it. Selections are reported whether the pager itself
 * moves or the indicator moves it. The pager is bound before the listener is set, and both
 * selections are recorded in the order they happen.
 */
package cn.brivovia.live.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CirclePageIndicatorTest {

    @Test
    public void pageChangesOfTheBoundPagerReachTheListener() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter: three plain views, each added to the container and returned as its
        // own key, which isViewFromObject matches by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(activity);
                container.addView(view);
                return view;
            }
        });
        final List<Integer> selected = new ArrayList<Integer>();
        CirclePageIndicator indicator = new CirclePageIndicator(activity);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        // Without smooth scrolling the selection callback runs at once, so position 2 is recorded
        // first.
        pager.setCurrentItem(2, false);
        // Moving through the indicator must also move the pager, as the last assertion checks, and
        // must record 1 second.
        indicator.setCurrentItem(1);

        assertEquals(2, selected.size());
        assertEquals(Integer.valueOf(2), selected.get(0));
        assertEquals(Integer.valueOf(1), selected.get(1));
        assertEquals(1, pager.getCurrentItem());
    }
}
