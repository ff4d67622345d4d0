/*
 * Displays a submitted withdrawal. It reads the Alipay account and amount from its arguments,
 * formats the amount as Chinese currency, and fills two text fields with them. A top bar is shown
 * only when the "showTopView" argument is true. Its back button finishes the host activity.
 */
package cn.brivovia.live.fragment.personal.anchor.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 申请提现，提交成功或审核信息
 */

public class WithdrawStepCompleteFragment extends BaseFragmentWrapper {

    private RelativeLayout rlTop;

    private TextView textTitle;

    private ImageView btnBack;

    private EditText textAlipay;

    private EditText textWithdraw;

    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anchor_withdraw_step_complete_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle=getArguments();
        // Defaults to false when the key is absent. WithdrawIncomeActivity passes false, so the
        // bar stays hidden in that flow.
        boolean showTopView=bundle.getBoolean("showTopView",false);
        String anchorAlipay=bundle.getString(WithdrawIncomeActivity.PARAM_ALIPAY);
        // getDouble returns 0.0 when the key is missing.
        double anchorWithdraw=bundle.getDouble(WithdrawIncomeActivity.PARAM_WITHDRAW);

        textAlipay=(EditText)view.findViewById(R.id.input_alipay);
        textWithdraw=(EditText)view.findViewById(R.id.input_withdraw);
        // The Locale.CHINA currency format adds the locale's currency sign and two decimal places,
        // so 12.5 shows as 12.50 after the sign.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        textWithdraw.setText(format.format(anchorWithdraw));
        textAlipay.setText(anchorAlipay);

        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        // Only rlTop's visibility depends on the flag. The title and back button below are set up
        // either way.
        if (showTopView) {
            rlTop.setVisibility(View.VISIBLE);
        } else {
            rlTop.setVisibility(View.GONE);
        }
        textTitle = (TextView) view.findViewById(R.id.text_top_title);
        textTitle.setText(getString(R.string.title_income_anchor));
        btnBack = (ImageView) view.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back ends the whole host activity rather than returning to an earlier step.
                getActivity().finish();
            }
        });
    }
}
