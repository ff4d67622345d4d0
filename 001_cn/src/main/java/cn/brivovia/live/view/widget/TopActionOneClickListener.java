/*
 * Forwards each click to the top widget's listener as action code 1, the same code
 * TopBackClickListener sends.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

public final class TopActionOneClickListener implements View.OnClickListener {
    public TopActionOneClickListener(PlayerTopWidget topWidget) {
		this.widget = topWidget;
	}

	final PlayerTopWidget widget;
	@Override
	public final void onClick(View v) {
		this.widget.listener.action(1, null, -1);
	}

}
