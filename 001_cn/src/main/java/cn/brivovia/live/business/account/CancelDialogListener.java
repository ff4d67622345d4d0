/*
 * Click listener that only dismisses its dialog; showRechargeDialogFor uses it for the cancel
 * button.
 */
package cn.brivovia.live.business.account;

import android.view.View;

import cn.brivovia.live.view.widget.EffectDialog;

final class CancelDialogListener implements View.OnClickListener {

	final EffectDialog dialog;

	CancelDialogListener(EffectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
