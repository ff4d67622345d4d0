/*
 * Builders for simple popups: a two-button confirm dialog that is set up and shown in one call,
 * and a PopupWindow that is ready to show.
 */
package cn.brivovia.live.helper;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import cn.brivovia.live.view.widget.EffectDialog;

public final class PopupHelper {
    /**
     * Passing null to setViewVisible for the title layout and text, presumably hiding them, leaves
     * a message-only dialog with both buttons visible. The dialog can be cancelled by back or by
     * an outside touch, and it is shown before it is returned. Each listener is set straight on
     * its button; dismissOnClick is set to true.
     */
    public static EffectDialog showConfirmDialog(EffectDialog dialog, CharSequence message,
            CharSequence positiveText, View.OnClickListener positiveListener, CharSequence negativeText,
            View.OnClickListener negativeListener) {
        dialog.dismissOnClick = true;
        dialog.setCancelable(true);
        dialog.dismissOnClick = true;
        dialog.setCanceledOnTouchOutside(true);
        EffectDialog.setViewVisible(dialog.titleLayout, null);
        dialog.titleView.setText(null);
        EffectDialog.setViewVisible(dialog.messageLayout, message);
        dialog.messageView.setText(message);
        dialog.positiveButton.setVisibility(View.VISIBLE);
        dialog.positiveButton.setText(positiveText);
        dialog.positiveButton.setOnClickListener(positiveListener);
        dialog.negativeButton.setVisibility(View.VISIBLE);
        dialog.negativeButton.setText(negativeText);
        dialog.negativeButton.setOnClickListener(negativeListener);
        dialog.show();
        return dialog;
    }

    /**
     * The window is touchable, focusable and outside-touchable, so it can take input and respond
     * to touches outside its bounds. The caller must still show it, for example with
     * showAsDropDown.
     */
    public static PopupWindow createPopupWindow(Context context, View popupView, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popupView);
        return popupWindow;
    }
}
