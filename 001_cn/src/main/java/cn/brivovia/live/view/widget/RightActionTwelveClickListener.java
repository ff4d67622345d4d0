/*
 * Forwards each click to the right widget's listener as action code 12, with a null object and -1
 * as the argument.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

public final class RightActionTwelveClickListener implements View.OnClickListener {
    public RightActionTwelveClickListener(PlayerRightWidget rightWidget) {
		this.widget = rightWidget;
	}

	final PlayerRightWidget widget;
	@Override
	public final void onClick(View v) {
        widget.listener.action(12, null, -1);
    }

}
