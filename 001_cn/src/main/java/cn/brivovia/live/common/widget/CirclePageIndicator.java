/*
 * A page indicator view that draws one dot per page of the bound ViewPager, filling the dot of the
 * current page. Binding installs the indicator as the pager's OnPageChangeListener. Every pager
 * event is forwarded to the listener given through setOnPageChangeListener, and onPageSelected
 * also updates currentPage and redraws. The dots have a radius of 3 dp, their centres are 9 dp
 * apart, and the row is centred horizontally.
 */
package cn.brivovia.live.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the bound ViewPager, centred; the current page's dot is filled.
 * Page change events of the pager are passed on to the listener set here.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels. For example, density 2 gives a 6 px radius and 18 px spacing.
     */
    private final float radius;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        // Other pages are white at 0x66 alpha; the current page is opaque white.
        pagePaint.setColor(0x66ffffff);
        fillPaint.setColor(0xffffffff);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. For a different pager, the old pager's listener
        // is cleared so it stops driving this view.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        // The pager must already have an adapter, because onDraw reads the page count from it.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Goes through setCurrentItem, which requires the pager bound just above; otherwise it
        // throws.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Set directly so the filled dot moves even before any page-change callback arrives.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count is read from the adapter on every draw, so a redraw is all a data change
        // needs.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events are only forwarded; the dots change only when a page is selected.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 3;
        // The dots span spacing * (count - 1), centred in the width. For example, width 200,
        // spacing 18 and 5 pages give 72, so the dots run from x 64 to 136.
        float startX = (getWidth() - spacing * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }
}
