/*
 * Hosts the anchor certification flow in one container, swapping in one step fragment at a time
 * and keeping the three header step indicators in step with it. It opens on the mobile step. The
 * alipay, complete and fail steps are shown by public methods that the step fragments call on
 * their host, as CertifyStepAlipayFragment and CertifyStepContractFragment do to reach the
 * complete step.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;

public class CertifyAnchorActivity extends BaseActivityWrapper implements View.OnClickListener {
    private ImageView btnBack;
    private TextView textClose;
    private TextView textStepMobile;
    private TextView textStepAlipay;
    private TextView textStepComplete;

    /**
     * Tags under which each step is placed in fl_container; the fail step is added under
     * TAG_STEP_COMPLETE as well.
     */
    private final String TAG_STEP_MOBILE = "step_mobile";
    private final String TAG_STEP_ALIPAY = "step_alipay";
    private final String TAG_STEP_COMPLETE = "step_complete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify_anchor);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        textClose = (TextView) findViewById(R.id.text_close);
        textClose.setOnClickListener(this);

        textStepMobile = (TextView) findViewById(R.id.text_certify_step_mobile);
        textStepAlipay = (TextView) findViewById(R.id.text_certify_step_alipay);
        textStepComplete = (TextView) findViewById(R.id.text_certify_step_end);
        // The views must be bound before this call, since showStepMobileFragment reads textClose
        // and the step labels.
        showStepMobileFragment();
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == textClose) {
            finish();
        }
    }

    /**
     * Resets the header so the close text is hidden and only the mobile indicator is selected;
     * replace() removes whatever step was in fl_container.
     */
    public void showStepMobileFragment() {
        textClose.setVisibility(View.GONE);
        textStepMobile.setSelected(true);
        textStepAlipay.setSelected(false);
        textStepComplete.setSelected(false);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CertifyStepMobileFragment fragment = new CertifyStepMobileFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        transaction.replace(R.id.fl_container, fragment, TAG_STEP_MOBILE);
        transaction.commit();
    }

    /**
     * Only the mobile and alipay indicators are touched and textStepComplete keeps its state, so
     * the header is right only when coming from the mobile step. commitAllowingStateLoss lets the
     * swap happen even after the activity saved its state, where commit() would throw.
     */
    public void showStepAlipayFragment() {
        textClose.setVisibility(View.VISIBLE);
        textStepMobile.setSelected(false);
        textStepAlipay.setSelected(true);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CertifyStepAlipayFragment fragment = new CertifyStepAlipayFragment();
        transaction.replace(R.id.fl_container, fragment, TAG_STEP_ALIPAY);
        transaction.commitAllowingStateLoss();
    }

    /**
     * showTopView=false makes the fragment hide its own top bar, since this activity's header
     * stays on screen. It is called from the asynchronous server callback in
     * CertifyStepAlipayFragment, so it uses the state-loss-tolerant commit.
     */
    public void showStepCompleteFragment() {
        textClose.setVisibility(View.GONE);
        textStepAlipay.setSelected(false);
        textStepComplete.setSelected(true);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CertifyStepCompleteFragment fragment = new CertifyStepCompleteFragment();
        Bundle data = new Bundle();
        data.putBoolean("showTopView", false);
        fragment.setArguments(data);
        transaction.replace(R.id.fl_container, fragment, TAG_STEP_COMPLETE);
        transaction.commitAllowingStateLoss();
    }

    /**
     * reasons is a comma-separated list that CertifyAnchorFailFragment shows as numbered lines.
     * Plain commit() means this must run before the activity saves its state.
     */
    public void showStepFailFragment(String reasons) {
        textClose.setVisibility(View.GONE);
        textStepAlipay.setSelected(false);
        textStepComplete.setSelected(true);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CertifyAnchorFailFragment fragment = new CertifyAnchorFailFragment();
        Bundle data = new Bundle();
        data.putString("reasons", reasons);
        data.putBoolean("showTopView", false);
        fragment.setArguments(data);
        transaction.replace(R.id.fl_container, fragment, TAG_STEP_COMPLETE);
        transaction.commit();
    }
}
