/*
 * When the dialog appears, gets an animator from its animationType, sets it to the absolute value
 * of the dialog's duration, and starts the effect on the dialog's root layout.
 */
package cn.brivovia.live.view.widget;

import android.content.DialogInterface;

import cn.brivovia.live.common.util.anim.BaseEffects;

final class EffectDialogShowListener implements DialogInterface.OnShowListener {
  EffectDialogShowListener(EffectDialog dialog) {
    this.dialog = dialog;
  }

  final EffectDialog dialog;
@Override
public final void onShow(DialogInterface dialogInterface)
{
  BaseEffects effects = this.dialog.animationType.getAnimator();
  effects.setDuration(Math.abs(this.dialog.duration));
  effects.start(this.dialog.rootLayout);
}
}
