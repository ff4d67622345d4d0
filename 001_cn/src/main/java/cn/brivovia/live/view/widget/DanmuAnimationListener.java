/*
 * Chains danmu items in the bottom widget's chat container. When one item's animation ends, its
 * layout is removed and the next bean from the widget's shared danmuQueue is shown. Only the end
 * callback does any work, so the queue alone drives the sequence.
 */
package cn.brivovia.live.view.widget;

import android.widget.LinearLayout;

import cn.brivovia.live.fragment.danmu.model.DanmuBean;
import cn.brivovia.live.fragment.danmu.model.DanmuChatBean;
import cn.brivovia.live.fragment.danmu.model.DanmuGiftBean;

  final class DanmuAnimationListener implements com.b.a.a.a
  {
	  final PlayerBottomWidget widget;
	  final LinearLayout layout;
	    DanmuAnimationListener(PlayerBottomWidget widget,LinearLayout layout)
	    {
	    	this.widget = widget;
	    	this.layout = layout;
	    }

	    public final void onAnimationCancel(com.b.a.a paramAnimator)
	    {
	    }

	    // when a danmu item finishes, show the next queued one
	    public final void onAnimationEnd(com.b.a.a paramAnimator)
	    {
	      this.layout.clearAnimation();
	      this.widget.chatContainer.removeView(this.layout);
	      // A null or empty queue stops the chain here and no follow-up item is added.
	      if ((this.widget.danmuQueue != null) && (this.widget.danmuQueue.size() > 0))
	      {
	        DanmuBean localDanmuBean = (DanmuBean)this.widget.danmuQueue.poll();
	        if (localDanmuBean != null)
	        {
	        	// viewType 0 is cast to a chat bean and 1 to a gift bean. A bean with any other
	        	// viewType has already been polled, so it is dropped without being shown.
	        	if (localDanmuBean.viewType == 0)
	             this.widget.addChatView((DanmuChatBean)localDanmuBean);
	        	else if (localDanmuBean.viewType == 1)
		        	 this.widget.addGiftView((DanmuGiftBean)localDanmuBean);
	        }
	
	      }
	    }

	    public final void onAnimationRepeat(com.b.a.a paramAnimator)
	    {
	    }

	    public final void onAnimationStart(com.b.a.a paramAnimator)
	    {
	    }
}
