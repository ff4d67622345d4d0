/*
 * Shows a dialog with a partly coloured tip text and two controls that both close it.
 * onCreateDialog builds the themed Dialog with a window animation style, and onCreateView and
 * onViewCreated supply and wire its content.
 */
package cn.brivovia.live.fragment.room;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.live.R;

/**
 * 新手礼包提示框
 */
public class TiroPackageDialogFragment extends DialogFragment {

    private Button btnKnow;
    private TextView textTip;
    private ImageView btnClose;

    /**
     * Empty public constructor, which the framework needs in order to recreate the fragment.
     */
    public TiroPackageDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; DialogFragment places this view into the dialog returned by
        // onCreateDialog.
        return inflater.inflate(R.layout.fragment_tiropackage, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textTip = (TextView) view.findViewById(R.id.text_treaturebox_tip);
        String tip = getString(R.string.tip_treaturetip_3);

        SpannableString msp = new SpannableString(tip);
        // Colours the tip from index 5 to its end. For a 12-character tip, characters 5 through 11
        // get the colour. The string must have at least 5 characters, or setSpan throws.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff7a24)), 5, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTip.setText(msp);

        //我知道了
        btnKnow = (Button) view.findViewById(R.id.btn_treaturebox_retry);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnClose = (ImageView) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Room_Landscape_Dialog);
        // The animation style is written into the window's existing layout attributes before the
        // dialog is returned.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // 设置窗口动画
        wl.windowAnimations = R.style.Room_Landscape_Gift_Dialog;
        return dialog;
    }
}
