/*
 * Shows why a withdrawal request failed and offers to start over. The "reasons" argument is one
 * comma-separated string, which is split into a numbered list of inflated text rows inside
 * ll_apply_fail_cause. The button opens WithdrawIncomeActivity again from the activity that the
 * application environment reports as current.
 */
package cn.brivovia.live.fragment.personal.anchor.income;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;

/**
 * 申请提现，提交失败
 */

public class WithdrawFailFragment extends BaseFragmentWrapper {

    private Button btnStartAuthen;

    private LinearLayout llCause;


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
        return inflater.inflate(R.layout.anchor_apply_fail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment expects arguments holding a "reasons" string, which
        // WithdrawIncomeActivity.showStepFailFragment supplies.
        Bundle bundle=getArguments();
        btnStartAuthen = (Button) view.findViewById(R.id.btn_start_authen);
        btnStartAuthen.setOnClickListener(this);
        llCause = (LinearLayout) view.findViewById(R.id.ll_apply_fail_cause);
        // For example, "a,b" gives rows "1.a" and "2.b". An empty string still splits into one
        // element, which gives a single row "1.".
        String[] reasons =bundle.getString("reasons").split(",");
        for (int i = 0; i < reasons.length; i++) {
            String reason = reasons[i];
            TextView tvReason= (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_apply_anchor_fail_reason, null);
            tvReason.setText((i+1)+"." + reason);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets its own LayoutParams with a live_spac bottom margin, which spaces the
            // rows apart.
            layoutParams.bottomMargin=getResources().getDimensionPixelSize(R.dimen.live_spac);
            llCause.addView(tvReason, layoutParams);
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        if (view==btnStartAuthen)
        {
            Intent intent = new Intent();
            // The intent names its target class through the application context but is started
            // from the current activity. No extras are attached.
            intent.setClass(MyApplication.getInstance(), WithdrawIncomeActivity.class);
            MyApplication.getInstance().getEnvironment().getCurrentActivity().startActivity(intent);
        }
    }
}
