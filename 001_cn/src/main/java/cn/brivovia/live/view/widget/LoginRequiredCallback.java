/*
 * Its login() callback sends action 12 to the bottom widget's listener, reaching the widget
 * through the parent click listener that created it.
 */
package cn.brivovia.live.view.widget;

import cn.brivovia.live.LiveHelper;

final class LoginRequiredCallback implements LiveHelper.LoginCallback {
    LoginRequiredCallback(LoginRequiredClickListener lc) {
		this.parent = lc;
	}
	final LoginRequiredClickListener parent;
	@Override
	public final void login() {
		parent.widget.listener.action(12, null, -1);
	}

}
