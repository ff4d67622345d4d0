/*
 * Turns a click into action 3 on the bottom widget's listener, choosing the next value from the
 * widget's current messageCount.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

public final class CycleModeClickListener implements View.OnClickListener {
    public CycleModeClickListener(PlayerBottomWidget bottomWidget) {
		this.widget = bottomWidget;
	}

	final PlayerBottomWidget widget;
	// requests the next mode in the cycle 0 -> 1 -> 2 -> 0
	@Override
	final public void onClick(View v) {
		// The new value travels in the integer argument with a null object. A messageCount outside
		// 0 to 2 sends nothing, so the click is ignored.
		if(this.widget.messageCount == 0)
		  this.widget.listener.action(3, null, 1);
		else if (this.widget.messageCount == 1)
			 this.widget.listener.action(3, null, 2);
		else if (this.widget.messageCount == 2)
			 this.widget.listener.action(3, null, 0);
		
	}

}
