/*
 * Dismisses the dialog when its root panel is clicked, but only while the dialog's dismissOnClick
 * flag is true.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

final class EffectDialogClickListener implements View.OnClickListener {
  final EffectDialog dialog;
  EffectDialogClickListener(EffectDialog dialog) {
    this.dialog = dialog;
  }

@Override
public final void onClick(View view)
{
  if (this.dialog.dismissOnClick)
    this.dialog.dismiss();
}
}
