/*
 * Forwards every click to the middle widget's listener as action code 11, with a null object and
 * -1 as the argument.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

final class MiddleActionClickListener implements View.OnClickListener {
	  final PlayerMiddleWidget widget;
    MiddleActionClickListener(PlayerMiddleWidget pmw) {
		this.widget = pmw;
	}

	@Override
	public final void onClick(View paramView){
        this.widget.listener.action(11, null, -1);
    }
}
