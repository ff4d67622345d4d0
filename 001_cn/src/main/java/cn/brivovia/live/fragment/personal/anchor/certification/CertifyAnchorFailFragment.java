/*
 * Shows why an anchor certification was refused, one numbered line per reason, and offers to start
 * over. onViewCreated reads a comma-separated "reasons" string and a "showTopView" flag from the
 * arguments, so the fragment must be created with a bundle that holds "reasons". The start button
 * opens a new CertifyAnchorActivity, and the back arrow finishes the host activity.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;

public class CertifyAnchorFailFragment extends BaseFragmentWrapper {
    private ImageView btnBack;
    private TextView textTitle;
    private RelativeLayout rlTop;
    private LinearLayout llCause;
    private Button btnStartAuthen;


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
        View view = inflater.inflate(R.layout.anchor_certify_fail_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // Defaults to false, so the top bar appears only when a caller asks for it;
        // CertifyAnchorActivity passes false because its own header is visible.
        boolean showTopView = arguments.getBoolean("showTopView", false);

        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        if (showTopView) {
            rlTop.setVisibility(View.VISIBLE);
        } else {
            rlTop.setVisibility(View.GONE);
        }
        textTitle = (TextView) view.findViewById(R.id.text_top_title);
        textTitle.setText(getString(R.string.title_certify_anchor));
        btnBack = (ImageView) view.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);


        btnStartAuthen = (Button) view.findViewById(R.id.btn_start_authen);
        btnStartAuthen.setOnClickListener(this);


        llCause = (LinearLayout) view.findViewById(R.id.ll_apply_fail_cause);
        String reasons = arguments.getString("reasons");
        // Splitting on commas gives one entry per reason, for example "a,b" becomes "1.a" and
        // "2.b"; an empty string gives a single empty entry shown as "1.".
        String[] reasonArray = reasons.split(",");
        for (int i = 0; i < reasonArray.length; i++) {
            String reason = reasonArray[i];
            // The row layout's root must be a TextView, because it is cast to one on the next
            // line.
            View child = LayoutInflater.from(getActivity()).inflate(R.layout.view_apply_anchor_fail_reason, null);
            ((TextView) child).setText((i + 1) + "." + reason);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each reason row gets live_spac as its bottom margin to space the lines apart.
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.live_spac);
            llCause.addView(child, params);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnStartAuthen) {
            Intent intent = new Intent();
            // Starts a fresh CertifyAnchorActivity from whichever activity the application reports
            // as current; the host activity is not finished here.
            intent.setClass(MyApplication.getInstance(), CertifyAnchorActivity.class);
            MyApplication.getInstance().getEnvironment().getCurrentActivity().startActivity(intent);
        } else if (v == btnBack) {
            getActivity().finish();
        }
    }
}
