/*
 * Each click hands a new LoginRequiredCallback to LiveHelper.requireLogin, and that callback sends
 * action 12 to the bottom widget's listener. This class only holds the widget reference for it.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

import cn.brivovia.live.LiveHelper;

public final class LoginRequiredClickListener implements View.OnClickListener {
	final PlayerBottomWidget widget;
    public LoginRequiredClickListener(PlayerBottomWidget bottomWidget) {
		this.widget = bottomWidget;
	}

	@Override
	public final void onClick(View v) {
		LiveHelper.requireLogin(new LoginRequiredCallback(this));
	}
}
