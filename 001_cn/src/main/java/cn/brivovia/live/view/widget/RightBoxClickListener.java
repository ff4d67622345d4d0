/*
 * On click, sends action 14 to the right widget's listener. The box bar's state is read at click
 * time and passed as a boxed Integer object.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

public final class RightBoxClickListener implements View.OnClickListener {
    public RightBoxClickListener(PlayerRightWidget rightWidget, TreatureBoxProgressBar stateBox) {
		this.widget = rightWidget;
		this.stateBox = stateBox;
	}

	final PlayerRightWidget widget;
    final TreatureBoxProgressBar stateBox;
	@Override
	public final void onClick(View v) {
        widget.listener.action(14, stateBox.state, -1);
    }

}
