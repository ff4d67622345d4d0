/*
 * On click, forwards action code 2 to the bottom widget's listener with a null object and -1 as
 * the argument.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

final class BottomActionTwoClickListener implements View.OnClickListener {
	final PlayerBottomWidget widget;
    BottomActionTwoClickListener(PlayerBottomWidget bottomWidget) {
		widget = bottomWidget;
	}

	@Override
	public final void onClick(View v) {
		this.widget.listener.action(2, null, -1);
	}

}
