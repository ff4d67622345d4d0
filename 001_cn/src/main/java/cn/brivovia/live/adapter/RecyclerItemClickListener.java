/*
 * Turns touches on a RecyclerView into item callbacks through a GestureDetector on
 * ItemGestureListener, which reports long presses itself and lets taps fire onItemClick here.
 */
package cn.brivovia.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener 
{  
    OnItemClickListener listener;  
    private GestureDetector gestureDetector; 
       
    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) 
    {  
        this.listener = listener;  
        gestureDetector = new GestureDetector(context, new ItemGestureListener(this, recyclerView));  
    }
    
    @Override  
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) 
    {  
        View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());  
   
        // If no child is under the finger or no listener is set, the && stops early and the
        // detector never sees the event.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(event)) 
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));  
  
        // This is always false, so the RecyclerView keeps scrolling and its children keep their
        // own touches.
        return false;  
    }  
  
    @Override  
    public void onTouchEvent(RecyclerView view, MotionEvent motionevent) 
    {}  
  
   
    @Override  
    public void onRequestDisallowInterceptTouchEvent(boolean flag) 
    {}  
  
}
