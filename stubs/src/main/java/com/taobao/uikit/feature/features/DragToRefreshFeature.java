package com.taobao.uikit.feature.features;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * Stand-in for the taobao uikit DragToRefreshFeature (not served). On the list it is added to, a
 * drag past the start of the list (down, or right when horizontal) asks the listener to refresh
 * (onDragPositive) and a drag past the end asks it to load more (onDragNegative), each when enabled;
 * no new drag is reported until the caller says onDragRefreshComplete(). A head view is shown as
 * the list's first row.
 */
public class DragToRefreshFeature {

    public interface OnDragToRefreshListener {
        void onDragPositive();

        void onDragNegative();
    }

    private final int orientation;
    private final float threshold;
    private boolean positiveEnabled;
    private boolean negativeEnabled;
    private boolean refreshing;
    private float downAt;
    private OnDragToRefreshListener listener;
    private TRecyclerView host;
    private View headView;

    public DragToRefreshFeature(Context context, int orientation) {
        this.orientation = orientation;
        this.threshold = 48 * context.getResources().getDisplayMetrics().density;
    }

    public void enablePositiveDrag(boolean enable) {
        positiveEnabled = enable;
    }

    public void enableNegativeDrag(boolean enable) {
        negativeEnabled = enable;
    }

    public void setOnDragToRefreshListener(OnDragToRefreshListener listener) {
        this.listener = listener;
    }

    public void setHeadView(View view) {
        headView = view;
        if (host != null) {
            host.addHeaderView(view);
        }
    }

    public void onDragRefreshComplete() {
        refreshing = false;
    }

    public void setHost(TRecyclerView host) {
        this.host = host;
        if (headView != null) {
            host.addHeaderView(headView);
        }
    }

    public void onTouch(MotionEvent event) {
        boolean horizontal = orientation == LinearLayoutManager.HORIZONTAL;
        float at = horizontal ? event.getX() : event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downAt = at;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null && host != null) {
            float moved = at - downAt;
            boolean atStart = horizontal ? !host.canScrollHorizontally(-1) : !host.canScrollVertically(-1);
            boolean atEnd = horizontal ? !host.canScrollHorizontally(1) : !host.canScrollVertically(1);
            if (positiveEnabled && moved > threshold && atStart) {
                refreshing = true;
                listener.onDragPositive();
            } else if (negativeEnabled && moved < -threshold && atEnd) {
                refreshing = true;
                listener.onDragNegative();
            }
        }
    }
}
