/*
 * A full-screen dialog on a semi-transparent black backdrop that shows an upgrade description, a
 * version-and-size line and one or two buttons. Both buttons share one click listener. It sends
 * button 1 to perormButton1Click and button 2 to perormButton2Click, which call the registered
 * listener's onCancel or onConfirm and then dismiss the dialog. Callers fill in the texts through
 * the setters and then call show(boolean, boolean). That method changes button and spacer
 * visibility only while the dialog is not already showing. There are two separate tag slots:
 * setTag/getTag keep a field, while setFlag/getFlag store the value on the message view.
 */
package cn.brivovia.live.fragment.personal.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.log.Logger2;

public class UpgradeMessageBox extends Dialog {

	/**
	 * Stays null until a listener is set; with no listener, a button click still dismisses the
	 * dialog.
	 */
	private OnMessageBoxButtonClickedListener mOnMessageBoxButtonClickedListener = null;

    private View mLeftSpacer;
    private View mRightSpacer;
    private TextView mMsgView;
    private TextView mMsgViewSecond;
    private TextView mVersionNameAndApkSizeTextView;

    /**
     * These are package-visible so the nested click listener can compare the clicked view against
     * them by reference.
     */
    Button mButton1;
    Button mButton2;

    private Object mTag;

    /** The interface called when button clicked.
	 * 
	 */
	public interface OnMessageBoxButtonClickedListener {
		/**
		 * Both callbacks receive false from this class's own button handlers: button 1 maps to
		 * onCancel and button 2 to onConfirm.
		 */
		void onCancel(boolean realCancel);
		void onConfirm(boolean realCancel);
	}

	public UpgradeMessageBox(Context context) {
		// Passing nulls keeps the button labels from the layout until setButton1 or setButton2
		// replaces them.
		this(context, null, null, null);
	}

	private UpgradeMessageBox(Context context, String title, String button1, String button2) {
		super(context, android.R.style.Theme_NoTitleBar);
		// Replaces the window background with a semi-transparent colour, so whatever lies behind
		// the dialog shows through dimmed.
		getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_semitransparent)));

		this.setContentView(R.layout.personal_settings_upgrade_box);

        mLeftSpacer = findViewById(R.id.ll_left_spacer);

        mVersionNameAndApkSizeTextView = (TextView) findViewById(R.id.app_version_name);


		// A single listener instance serves both buttons and tells them apart in onClick.
		MessageBoxBtnClickListener listener = new MessageBoxBtnClickListener(this);

		mButton1 = (Button) findViewById(R.id.btn_messagebox1);
		mButton1.setOnClickListener(listener);
		mButton1.setTag(this);
		if (button1 != null) {
			mButton1.setText(button1);
		}
		mButton2 = (Button) findViewById(R.id.btn_messagebox2);
		mButton2.setOnClickListener(listener);
		mButton2.setTag(this);
		if( button2 != null ) {
			mButton2.setText(button2);
		}
		mMsgView = (TextView) findViewById(R.id.app_upgrade_new_desc);
	}

	/** Set listener to dispatch click event of button 1 and button 2.
	 * 
	 * @param listener the listener to dispatch click event of button 1 and button 2.
	 */
	public void setOnMessageBoxButtonClickedListener(final OnMessageBoxButtonClickedListener listener) {
		mOnMessageBoxButtonClickedListener = listener;
	}

	private OnMessageBoxButtonClickedListener getOnMessageBoxButtonClickedListener() {
		return mOnMessageBoxButtonClickedListener;
	}

	final  void perormButton1Click() {
		final OnMessageBoxButtonClickedListener listener = getOnMessageBoxButtonClickedListener();
		if (listener != null) {
			listener.onCancel(false);
		}
		// Dismissal happens after the callback, so the listener runs while the dialog is still
		// visible.
		dismissDialog();
	}

	final void perormButton2Click() {
		final OnMessageBoxButtonClickedListener listener = getOnMessageBoxButtonClickedListener();
		if (listener != null) {
			listener.onConfirm(false);
		}
		dismissDialog();
	}

	public void setButton1(final String buttonName) {
		mButton1.setText(buttonName);
	}

	public void setButton2(final String buttonName) {
		mButton2.setText(buttonName);
	}

    public void setVersionNameAndApkSize(final String versionName,final long apkSize){
        String version = (String) getContext().getText(R.string.app_upgrade_version);
        String apkSizeText = (String) getContext().getText(R.string.app_upgrade_apk_size);
        String apkSizeFormat = GeneralUtil.formatSize(apkSize);
        // The line is built as version prefix + versionName + " | " + size prefix + the formatted
        // size. For example, versionName "2.1" gives the prefix, then "2.1 | ", then the size
        // prefix and formatted size.
        mVersionNameAndApkSizeTextView.setText(version+versionName+" | "+apkSizeText+apkSizeFormat);
    }

	public void setMessage(final String message) {
        mMsgView.setText(message);
	}

	public void setMessage(final String message, final int highlightStart, final int color) {
		final SpannableStringBuilder spannString = new SpannableStringBuilder(message);
		// Colours text from highlightStart to the end. With message "Update now" and
		// highlightStart 7, only "now" is coloured. highlightStart must lie between 0 and the
		// message length, or setSpan throws.
		spannString.setSpan(new ForegroundColorSpan(color), highlightStart, spannString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMsgView.setText(spannString);
	}

    public void setFlag(Object flag) {
        // The flag lives as the message view's tag, independent of mTag.
        mMsgView.setTag(flag);
    }

    public Object getFlag() {
        return mMsgView.getTag();
    }

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	public boolean dismissDialog() {
		boolean dismissed = false;
		// Returns true only when this call actually dismissed the dialog, and false if it was
		// already hidden.
		if (isShowing()) {
			dismiss();
			dismissed = true;
		}
		return dismissed;
	}

	public boolean show(final boolean showSecond, final boolean leftSpace) {
		boolean result = false;
		// If the dialog is already showing, nothing changes and false is returned. Otherwise
		// showSecond decides whether button 2 appears.
		if (!isShowing()) {
			if(showSecond) {
                mButton2.setVisibility(View.VISIBLE);
			} else {
                mButton2.setVisibility(View.GONE);
			}
            // the left spacer is only shown when the second button is hidden
            mLeftSpacer.setVisibility(!showSecond?View.VISIBLE:View.GONE);

			try {
				// Exceptions from show() are logged and swallowed, and result is still set to
				// true.
				show();
			} catch (Exception e) {
				Logger2.error(e);
			}
			result = true;
		}
		return result;
	}


	private final static class MessageBoxBtnClickListener implements View.OnClickListener {
		final UpgradeMessageBox box;

		MessageBoxBtnClickListener(final UpgradeMessageBox blinkToast) {
			box = blinkToast;
		}

		@Override
		public void onClick(final View view) {
			// Clicks from any view other than the two buttons are ignored.
			if (box.mButton1 == view) {
				box.perormButton1Click();
			} else if (box.mButton2 == view) {
				box.perormButton2Click();
			}
		}
	}
}
