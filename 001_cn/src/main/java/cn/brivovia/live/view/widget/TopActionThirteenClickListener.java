/*
 * On every click, sends action code 13 to the top widget's listener with a null object and -1 as
 * the argument.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

final class TopActionThirteenClickListener implements View.OnClickListener {
   TopActionThirteenClickListener(PlayerTopWidget topWidget) {
		this.widget = topWidget;
	}

	final PlayerTopWidget widget;
	@Override
	public final void onClick(View paramView)
   {
       this.widget.listener.action(13, null, -1);
   }
}
