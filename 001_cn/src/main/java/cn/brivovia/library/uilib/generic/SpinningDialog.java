/*
 * Wraps a non-cancelable Dialog that holds a spinner beside one line of text. Callers set the
 * text, show the dialog while work runs, then dismiss it. The content view is built once in the
 * constructor and reused on every show.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.live.R;

/**
 * A small modal dialog with a spinner and a line of text, shown while a request runs.
 */
public class SpinningDialog {

    private final Dialog mDialog;
    private final TextView mText;

    public SpinningDialog(Activity activity) {
        mDialog = new Dialog(activity);
        // Since the dialog is not cancelable, the back key and outside taps leave it open, and
        // only dismissDialog closes it.
        mDialog.setCancelable(false);
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.ng_state_padding);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        mText = new TextView(activity);
        // Only left padding is set, which spaces the text from the spinner; the outer padding is
        // on the layout.
        mText.setPadding(padding, 0, 0, 0);
        content.addView(mText);
        mDialog.setContentView(content);
    }

    public void setLoadingText(String text) {
        mText.setText(text);
    }

    public void showDialog() {
        mDialog.show();
    }

    public void dismissDialog() {
        // The guard makes a dismiss of a dialog that is not showing do nothing, so calling it
        // twice is harmless.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
