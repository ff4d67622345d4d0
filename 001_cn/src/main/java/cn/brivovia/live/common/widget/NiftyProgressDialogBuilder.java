package cn.brivovia.live.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.R;

/**
 * Dialog with a spinner and an optional message, shown while a request or a file job runs.
 */
public class NiftyProgressDialogBuilder extends Dialog implements DialogInterface {

    private TextView messageView;

    public NiftyProgressDialogBuilder(Context context) {
        super(context, R.style.dialog_tran);
        View view = View.inflate(context, R.layout.layout_nifty_progress_dialog, null);
        messageView = (TextView) view.findViewById(R.id.text_progress_message);
        setContentView(view);
    }

    /**
     * A null message hides the text line.
     */
    public NiftyProgressDialogBuilder withMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        return this;
    }
}
