/*
 * Hosts the withdrawal flow as fragments swapped one at a time into fl_container: an info step, a
 * mobile step, and then a completion or failure screen. The shared state is the Alipay account
 * from the launching intent and the amount stored by saveStepInfoData. The amount must be saved
 * before showStepCompleteFragment, which submits it and picks the result screen from the server's
 * answer. textClose is visible only during the mobile step.
 */
package cn.brivovia.live.fragment.personal.anchor.income;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;

import com.google.gson.JsonElement;

/**
 * 提现
 */

public class WithdrawIncomeActivity extends BaseActivityWrapper implements View.OnClickListener {

    private ImageView btnBack;

    TextView textClose;

    /**
     * This is 0.0 until saveStepInfoData is called, and it is the exact amount sent by
     * showStepCompleteFragment.
     */
    double withdrawIncome;

    String anchorAlipay;

    /**
     * The same key names the intent extra and the fragment argument for the Alipay account.
     */
    public static final String PARAM_ALIPAY="anchorAlipay";

    public static final String PARAM_WITHDRAW="anchorWithdraw";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_anchor);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        textClose=(TextView)findViewById(R.id.text_close);
        textClose.setOnClickListener(this);

        // This is null when the launching intent has no such extra. It is forwarded unchanged to
        // the info and completion fragments.
        anchorAlipay=getIntent().getStringExtra(PARAM_ALIPAY);

        showStepInfoFragment();
    }


    @Override
    public void onClick(View view)
    {
        // Back and close both end the whole activity, not just the current step.
        if (view == btnBack)
        {
            finish();
        }
        else if(view==textClose)
        {
            finish();
        }
    }

    public void showStepInfoFragment()
    {
        // The close link is hidden on the first step and shown again only by
        // showStepMobileFragment.
        textClose.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        WithdrawStepInfoFragment fragment = new WithdrawStepInfoFragment();
        Bundle mBundle=new Bundle();
        mBundle.putString(PARAM_ALIPAY,anchorAlipay);
        fragment.setArguments(mBundle);
        // replace drops whatever step was showing. A plain commit is used here, while the result
        // screens below commit from network callbacks.
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    public void saveStepInfoData(double withdrawIncome)
    {
        this.withdrawIncome=withdrawIncome;
    }

    public void showStepMobileFragment() {
        textClose.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The mobile step gets no arguments.
        WithdrawStepMobileFragment fragment = new WithdrawStepMobileFragment();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    /**
     * 提交提现申请，成功后显示结果，失败后显示失败原因
     */
    public void showStepCompleteFragment() {
        final NiftyProgressDialogBuilder builder = new NiftyProgressDialogBuilder(this);
        // The progress dialog is dismissed in both callbacks before the next screen is shown.
        UiHelper.showProgressDialog(builder, getString(R.string.tip_withdraw_anchor_check), true);
        // The amount sent is whatever saveStepInfoData last stored.
        LiveClientApi.withdraw(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), withdrawIncome,new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement result) {
                builder.dismiss();
                textClose.setVisibility(View.GONE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                WithdrawStepCompleteFragment fragment = new WithdrawStepCompleteFragment();
                Bundle mBundle=new Bundle();
                // showTopView is false, so the completion fragment keeps its own top bar hidden.
                mBundle.putBoolean("showTopView",false);
                mBundle.putString(PARAM_ALIPAY,anchorAlipay);
                mBundle.putDouble(PARAM_WITHDRAW,withdrawIncome);
                fragment.setArguments(mBundle);
                transaction.replace(R.id.fl_container, fragment);
                // commitAllowingStateLoss is used because the response may arrive after
                // onSaveInstanceState, where commit() would throw IllegalStateException.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onError(LiveApiClientException error) {
                builder.dismiss();
                // The server's message becomes the comma-separated reasons list shown by
                // WithdrawFailFragment.
                showStepFailFragment(error.getmSvrMessage());
            }
        });

    }

    public void showStepFailFragment(String reasons) {
        textClose.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        WithdrawFailFragment fragment =new WithdrawFailFragment();
        Bundle mBundle=new Bundle();
        // The reasons string is passed whole; WithdrawFailFragment does the splitting on commas.
        mBundle.putString("reasons",reasons);
        mBundle.putBoolean("showTopView",false);
        fragment.setArguments(mBundle);
        transaction.replace(R.id.fl_container, fragment);
        // This also commits with state loss allowed, since it is normally called from the withdraw
        // error callback.
        transaction.commitAllowingStateLoss();
    }
}
