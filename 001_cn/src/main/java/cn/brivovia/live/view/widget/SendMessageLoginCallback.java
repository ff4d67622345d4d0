/*
 * Its login() reads the parent listener's input text at the moment it runs and sends it, even when
 * empty, as the object of action 9 with -1.
 */
package cn.brivovia.live.view.widget;

import cn.brivovia.live.LiveHelper;

final class SendMessageLoginCallback implements LiveHelper.LoginCallback{
	final SendMessageClickListener parent;
	
	SendMessageLoginCallback(SendMessageClickListener c)
	{
		this.parent = c;
	}
	
	

	@Override
	public final void login() {
		String contentString = parent.inputView.getText().toString();
		parent.widget.listener.action(9, contentString, -1);
	}
	

}
