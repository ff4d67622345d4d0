/*
 * Runs the contact step of the anchor application, where the user enters a QQ number, a mobile
 * number and an SMS verification code. The get-code button checks the mobile field and the
 * network, locks itself behind a 60-second countdown, and asks the server to send a code for the
 * logged-in user's ucid. The next button checks all three fields, has the server check the code
 * against the mobile, and only on a true result hands qq and mobile to ApplyAnchorActivity and
 * moves to the cover step. onDestroyView cancels the countdown.
 */
package cn.brivovia.live.fragment.personal.anchor.apply;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.util.NetworkUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;

import com.google.gson.JsonElement;

public class ApplyAnchorStepContactFragment extends BaseFragmentWrapper
{

    Button btnGetCode;
    private Button btnNext;
    private EditText inputQQ, inputMobile, inputCode;
    /**
     * A new timer is created on each successful get-code press. It is kept here so onDestroyView
     * can cancel it; otherwise onTick would keep writing to a button whose view is gone.
     */
    private CountDownTimer countDownTimer;
    private String code;
    /**
     * The check callback reads qq and mobile from these fields when the response arrives, not when
     * the request was sent.
     */
    String qq;
    String mobile;

    /**
     * Resolved once in onViewCreated so the send-code callbacks can pick a message without calling
     * getString.
     */
    String sendCodeSucc ;
    String sendCodeFail ;

    @Override
    public Class getHostActivity()
    {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        sendCodeSucc = getString(R.string.tip_send_code_succ);
        sendCodeFail = getString(R.string.tip_send_code_fail);
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        btnGetCode = (Button) view.findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(this);

        inputQQ = (EditText) view.findViewById(R.id.input_qq);
        inputMobile = (EditText) view.findViewById(R.id.input_mobile);
        inputCode = (EditText) view.findViewById(R.id.input_code);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the layout root's layout_ attributes are not applied
        // against the container.
        View view = inflater.inflate(R.layout.anchor_apply_step_contact_fragment, null);
        return view;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Null until the get-code button has started a countdown at least once.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == btnNext) {
            // Hides the soft keyboard before validating, so the toasts and progress dialog are not
            // covered.
            View current = getActivity().getCurrentFocus();
            if (current != null) {
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(current.getWindowToken(), 0);
            }
            qq = inputQQ.getText().toString();
            code = inputCode.getText().toString();
            mobile = inputMobile.getText().toString();
            // Fields are checked in this order: qq, mobile, then code. The first empty one shows
            // its hint and stops. For example, a filled qq with an empty mobile shows only the
            // mobile hint and sends no request.
            if (TextUtil.isEmpty(qq)) {
                Toast.makeText(getActivity(), getString(R.string.hint_input_qq), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtil.isEmpty(mobile)) {
                Toast.makeText(getActivity(), getString(R.string.hint_input_mobile), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtil.isEmpty(code)) {
                Toast.makeText(getActivity(), getString(R.string.hint_input_code), Toast.LENGTH_SHORT).show();
                return;
            }
            final NiftyProgressDialogBuilder dlg = new NiftyProgressDialogBuilder(getActivity());
            UiHelper.showProgressDialog(dlg, getString(R.string.tip_apply_anchor_check), false);
            // The server checks the typed code against the typed mobile. The dialog is dismissed
            // in both callbacks.
            LiveClientApi.checkVerifyCode(getVolleyTag(), code, mobile, new ResponseCallback()
            {
                @Override
                public void onSuccess(JsonElement jsonElement)
                {
                    dlg.dismiss();
                    // The response body is a JSON boolean. True saves the contact data and
                    // advances. False shows the same code-error toast as a failed request, so the
                    // user cannot tell the two apart.
                    if (jsonElement.getAsBoolean()) {
                        ((ApplyAnchorActivity) getActivity()).saveStepContactData(qq, mobile);
                        ((ApplyAnchorActivity) getActivity()).showStepCoverFragment();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.tip_apply_anchor_code_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(LiveApiClientException exception)
                {
                    dlg.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.tip_apply_anchor_code_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if (v == btnGetCode)
        {
            mobile = inputMobile.getText().toString();
            if (TextUtil.isEmpty(mobile))
            {
                Toast.makeText(getActivity(), getString(R.string.hint_input_mobile), Toast.LENGTH_SHORT).show();
                return;
            }
            // Network is checked before the countdown starts, so an offline press does not lock
            // the button for 60 seconds.
            if (NetworkUtil.isNetworkAvailable(getActivity()))
            {
                // The button is disabled and labelled with 60 seconds at once, before the timer's
                // first tick.
                btnGetCode.setBackgroundResource(R.drawable.btn_unenable_code);
                btnGetCode.setEnabled(false);
                btnGetCode.setText("重发(60s)");
                // The timer runs 60000 ms and ticks every 1000 ms.
                countDownTimer = new CountDownTimer(60 * 1000, 1000)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        // Remaining milliseconds are cut to whole seconds by integer division, so
                        // 59400 ms shows 59s.
                        long v = millisUntilFinished / 1000;
                        btnGetCode.setText("重发(" + v + "s)");
                    }

                    @Override
                    public void onFinish()
                    {
                        // When the countdown ends, the enabled state, the normal label and the
                        // normal background all come back.
                        btnGetCode.setEnabled(true);
                        btnGetCode.setText(getString(R.string.btn_code));
                        btnGetCode.setBackgroundResource(R.drawable.bg_selector_dialog_confirm_bt);
                    }
                };
                // The countdown starts before the request is sent and is not stopped if the
                // request fails, so the button stays locked for the full 60 seconds either way.
                countDownTimer.start();

                // The ucid is turned into a string by appending it to an empty string.
                LiveClientApi.sendVerifyCode(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid() + "", mobile, new ResponseCallback()
                {
                    @Override
                    public void onSuccess(JsonElement jsonElement)
                    {
                        // The fail message is the default. Only a true boolean body switches it to
                        // the success message.
                        String msg = sendCodeFail;
                        if(jsonElement.getAsBoolean())
                            msg = sendCodeSucc;
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(LiveApiClientException exception)
                    {
                        Toast.makeText(getActivity(), sendCodeFail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else
            {
                Toast.makeText(getActivity(), getString(R.string.no_net_available), Toast.LENGTH_SHORT).show();
            }
        }

    }


}
