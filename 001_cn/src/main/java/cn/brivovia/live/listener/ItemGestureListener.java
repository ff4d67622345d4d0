/*
 * Gesture callbacks for RecyclerItemClickListener. A single tap-up returns true, so the owner's
 * detector reports it and the owner treats it as a click. A long press finds the child under the
 * finger and passes it, with its position, to the owner's listener.
 */
package cn.brivovia.live.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
	final RecyclerItemClickListener owner;
	final RecyclerView recyclerView;

	ItemGestureListener(RecyclerItemClickListener owner, RecyclerView recyclerView) {
		this.owner = owner;
		this.recyclerView = recyclerView;
	}
	
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// The event had been consumed.
		return true;
	}
	
	@Override
	public final void onLongPress(MotionEvent e) {
		// Long presses over empty space, or while no listener is set, are ignored.
		View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
		
		if (childView != null && owner.listener != null) {
			owner.listener.onItemLongClick(childView, recyclerView.getChildPosition(childView));
		}
	}
}
