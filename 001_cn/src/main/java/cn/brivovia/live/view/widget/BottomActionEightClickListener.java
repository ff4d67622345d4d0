/*
 * Sends action code 8 to the bottom widget's listener on every click, with no payload object and
 * -1 as the integer argument.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

public final class BottomActionEightClickListener implements View.OnClickListener {
    public BottomActionEightClickListener(PlayerBottomWidget bottomWidget) {
		this.widget = bottomWidget;
	}

	final PlayerBottomWidget widget;
	 @Override
	 final public void onClick(View paramView)
     {
         this.widget.listener.action(8, null, -1);
     }

}
