/*
 * Dialog fragment base whose dialogs have no title and a transparent window background, and which
 * ignore touches outside them.
 */
package cn.brivovia.genericframework.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

public class BaseDialogFragment extends DialogFragment {
	@Deprecated
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog is adjusted here, before DialogFragment attaches its content view, because
		// the title feature request must come before content is set.
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setCanceledOnTouchOutside(false);
		// 无标题，并设置dialog背景为透明色
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	private Bundle dialogArgs = new Bundle();

}
