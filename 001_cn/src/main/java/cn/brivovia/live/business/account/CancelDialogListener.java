package cn.brivovia.live.business.account;

import android.view.View;

import cn.brivovia.live.common.widget.NiftyDialogBuilder;

final class CancelDialogListener implements View.OnClickListener {

	final NiftyDialogBuilder dialog;

	CancelDialogListener(NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
