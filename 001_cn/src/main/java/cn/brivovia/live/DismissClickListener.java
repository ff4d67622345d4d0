/*
 * Click handler that closes the EffectDialog it was built with; LiveHelper uses it for the cancel
 * button of its recharge dialog.
 */
package cn.brivovia.live;

import android.view.View;

import cn.brivovia.live.view.widget.EffectDialog;

final class DismissClickListener implements View.OnClickListener {
	final EffectDialog dialog;
	
	DismissClickListener(EffectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
