/*
 * Gesture callbacks for RecyclerItemClickListener: taps report true so that it can fire clicks,
 * and a long press reports the child under the finger to its listener.
 */
package cn.brivovia.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ItemGestureListener extends GestureDetector.SimpleOnGestureListener  
{  
    final RecyclerItemClickListener outer;  
    final RecyclerView recyclerView;  
  
    ItemGestureListener(RecyclerItemClickListener outer, RecyclerView recyclerView) {  
        super();  
        this.outer = outer;  
        this.recyclerView = recyclerView;  
    }  
  
    @Override  
    public boolean onSingleTapUp(MotionEvent e) {  
        // Returning true makes GestureDetector.onTouchEvent return true for the up event of a tap,
        // which is what triggers onItemClick.
        return true;  
    }  
  
    /** 
     * 服务OnLongClickListener 
     *  
     * @see GestureDetector.SimpleOnGestureListener#onLongPress(MotionEvent) 
     */  
    @Override  
    public void onLongPress(MotionEvent e) {  
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());  
		if (child != null && outer.listener != null) 
		{  
			outer.listener.onItemLongClick(child, recyclerView  
					.getChildPosition(child));  
		}  
    }  

}
