/*
 * Sends action code 6 to the bottom widget's listener on every click, passing a null object and -1
 * as the argument.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

public final class BottomActionSixClickListener implements View.OnClickListener {
public BottomActionSixClickListener(PlayerBottomWidget bottomWidget) {
		this.widget = bottomWidget;
	}

	final PlayerBottomWidget widget;

	@Override
	final public void onClick(View v) {
		  	this.widget.listener.action(6, null, -1);
	}
}
