/*
 * On click, sends action code 1 to the top widget's listener, the same code
 * TopActionOneClickListener uses.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

final class TopBackClickListener implements View.OnClickListener {
    TopBackClickListener(PlayerTopWidget topWidget) {
		this.widget = topWidget;
	}

	final PlayerTopWidget widget;
	@Override
	final public void onClick(View paramView)
    {
        this.widget.listener.action(1, null, -1);
    }
}
