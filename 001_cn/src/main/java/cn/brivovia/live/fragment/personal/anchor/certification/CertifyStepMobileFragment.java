/*
 * Verifies the user's phone for the anchor application. As soon as the view is created, it asks
 * the server to text a code to the logged-in user and shows the returned phone number in the tip
 * line. The resend button is then locked behind a 60-second countdown. Next hides the keyboard and
 * sends the typed code for validation under a progress dialog; on success the host
 * CertifyAnchorActivity shows its Alipay step. The countdown timer is shared between the send
 * callback, which creates and starts it, and onDestroyView, which cancels it.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;

import com.google.gson.JsonElement;

/**
 * 申请成为主播 手机验证
 */
public class CertifyStepMobileFragment extends BaseFragmentWrapper {

    TextView tvCertifyTips;

    Button btnGetCode;

    private Button btnNext;

    private EditText inputCode;

    private String sendCodeSucc;

    String sendCodeFail;

    private String code;

    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both messages are resolved here, once the fragment has a context, and are reused by the
        // send callbacks.
        sendCodeSucc=getString(R.string.tip_send_code_succ);
        sendCodeFail=getString(R.string.tip_send_code_fail);
        tvCertifyTips=(TextView)view.findViewById(R.id.tv_certify_tips);

        btnNext=(Button)view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        btnGetCode=(Button)view.findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(this);
        inputCode=(EditText)view.findViewById(R.id.input_code);

        // An SMS is requested every time the view is created, without waiting for a tap.
        getCode();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anchor_certify_step_mobile_fragment, null);
    }

    @Override
    public Class getHostActivity() {
        return null;
    }
    private void getCode() {
        // The user id goes out as a string by concatenating it with "". Success and error are
        // reported on the views and through toasts.
        LiveClientApi.sendSms(getVolleyTag(),UserPrefs.getInstance().getLoggedInUcid()+"", new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement result) {
                try
                {
                    // The button is disabled before the countdown starts, so no second SMS can be
                    // requested while the timer runs. Each successful send creates a new timer in
                    // countDownTimer.
                    btnGetCode.setBackgroundResource(R.drawable.btn_unenable_code);
                    btnGetCode.setEnabled(false);
                    btnGetCode.setText("重发(60s)");
                    // The timer counts 60,000 ms in 1,000 ms ticks, relabelling the button each
                    // tick and unlocking it in onFinish.
                    countDownTimer=new CountDownTimer(60000,1000)
                    {
                        @Override
                        public void onTick(long millisUntilFinished)
                        {
                            // Integer division truncates, so 42,700 ms remaining shows as "42s".
                            long leftTime=millisUntilFinished/1000;
                            btnGetCode.setText("重发("+leftTime+"s)");
                        }

                        @Override
                        public void onFinish()
                        {
                            // The button is enabled and restyled here, which is the only place a
                            // resend becomes possible again after a successful send.
                            btnGetCode.setEnabled(true);
                            btnGetCode.setText(getString(R.string.btn_code_resend));
                            btnGetCode.setBackgroundResource(R.drawable.bg_selector_dialog_confirm_bt);
                        }
                    };
                    // The response must be a JSON object with a string "mobile" field. Any
                    // exception raised in this block, such as a missing field, lands in the catch
                    // below and shows the failure toast.
                    String mobile= result.getAsJsonObject().get("mobile").getAsString();
                    // The phone number is appended directly after the localized tip text.
                    tvCertifyTips.setText(getString(R.string.text_certify_anchor_step_tips)+mobile);
                    countDownTimer.start();
                }
                catch (Exception e)
                {
                    Toast.makeText(getActivity(),sendCodeFail,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(LiveApiClientException error) {
                // Any network or server error shows the same generic failure text, not the
                // server's own message.
                Toast.makeText(getActivity(),sendCodeFail,Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled so it no longer updates a button whose view is gone. The timer is
        // null if no send has succeeded yet.
        if(countDownTimer!=null)
        {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == btnNext)
        {
            // The keyboard is closed with the focused view's window token, and only when some view
            // has focus.
            View v=getActivity().getCurrentFocus();
            if(v!=null)
            {
                InputMethodManager inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            code=inputCode.getText().toString();
            // An empty code shows a hint toast and sends no request.
            if(TextUtil.isEmpty(code))
            {
                Toast.makeText(getActivity(),getString(R.string.hint_input_code), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The dialog is dismissed in both callbacks, so it closes whether validation
                // passes or fails.
                final NiftyProgressDialogBuilder builder = new NiftyProgressDialogBuilder(getActivity());
                UiHelper.showProgressDialog(builder, getString(R.string.tip_apply_anchor_check), true);
                LiveClientApi.validateSmsCode(getVolleyTag(),UserPrefs.getInstance().getLoggedInUcid(), code, new ResponseCallback() {
                    @Override
                    public void onSuccess(JsonElement result)
                    {
                        builder.dismiss();
                        ((CertifyAnchorActivity)getActivity()).showStepAlipayFragment();
                    }

                    @Override
                    public void onError(LiveApiClientException error)
                    {
                        builder.dismiss();
                        // Every validation error is reported as a wrong code, whatever the server
                        // said.
                        Toast.makeText(getActivity(),getString(R.string.tip_apply_anchor_code_error),Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else if (view==btnGetCode)
        {
            // This is reached only while btnGetCode is enabled: before the first successful send
            // or after a countdown has finished.
            getCode();
        }

    }
}
