/*
 * Touch interceptor that turns taps and long presses on RecyclerView children into
 * OnItemClickListener calls. It feeds intercepted events to a GestureDetector backed by
 * ItemGestureListener.
 */
package cn.brivovia.live.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A listener for the item clicking in the recycler view.
 *
 */
public final class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	
	public static interface OnItemClickListener {
		
		void onItemClick(View view, int position);
		
		void onItemLongClick(View view, int position);

	}
	
	OnItemClickListener listener;
	
	// The gesture detector to check the gesture.
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context,
			final RecyclerView recyclerView, OnItemClickListener listener) {
		
		this.listener = listener;
		// The detector keeps this recycler view for long-press lookups, while taps use the view
		// passed to onInterceptTouchEvent.
		this.gestureDetector = new GestureDetector(context, new ItemGestureListener(this, recyclerView));
	}

	@Override
	public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		View childView = rv.findChildViewUnder(e.getX(), e.getY());


        // The detector only sees an event when a child is under the touch and a listener is set; a
        // true result, such as a single tap-up, triggers the click.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        
        // Always returns false, so the RecyclerView keeps handling scrolling and child touches
        // itself.
        return false;
	}

	@Override
	public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
		// Nothing to do.
	}

	@Override
	public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Nothing to do.
	}
}
