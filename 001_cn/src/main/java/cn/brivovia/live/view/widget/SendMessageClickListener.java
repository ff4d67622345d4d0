/*
 * Each click goes through LiveHelper.requireLogin with a new SendMessageLoginCallback. That
 * callback reads inputView's text when it runs and sends it to the widget's listener as action 9.
 */
package cn.brivovia.live.view.widget;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.LiveHelper;

public final class SendMessageClickListener implements View.OnClickListener {
    public SendMessageClickListener(PlayerBottomWidget bottomWidget,TextView inputText) {
		this.widget = bottomWidget;
	    this.inputView = inputText;
	}

	final PlayerBottomWidget widget;
	final TextView inputView;
	
	
	@Override
	public final void onClick(View v) {
		LiveHelper.requireLogin(new SendMessageLoginCallback(this));
		
	}

}
