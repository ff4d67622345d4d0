/*
 * Handles the second withdrawal step: as soon as the view is built, it asks the server to send a
 * verification SMS to the logged-in user and shows the returned mobile number. After each
 * successful send it locks the resend button behind a 60-second countdown. A typed code is checked
 * by validateWithdrawSmsCode while a progress dialog is shown; success asks the host
 * WithdrawIncomeActivity for the completion step, and failure shows a toast. countDownTimer is
 * shared state: getCode replaces it after every successful send, and onDestroyView cancels the
 * current one so its ticks stop updating the button once the view is gone.
 */
package cn.brivovia.live.fragment.personal.anchor.income;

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
import com.google.gson.JsonObject;

//提现流程第二步的数据填写： 请求验证码
public class WithdrawStepMobileFragment extends BaseFragmentWrapper {

  private Button btnNext;
  private EditText inputCode;
  TextView tvCertifyTips;
  private String code;
  Button btnGetCode;
  private String sendCodeSucc;
  String sendCodeFail;

  @Override
  public Class getHostActivity() {
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Resolved once here so the callbacks can reuse the text without calling getString again.
    sendCodeSucc = getString(R.string.tip_send_code_succ);
    sendCodeFail = getString(R.string.tip_send_code_fail);
    tvCertifyTips = (TextView) view.findViewById(R.id.tv_certify_tips);
    btnNext = (Button) view.findViewById(R.id.btn_next);
    btnNext.setOnClickListener(this);
    btnGetCode = (Button) view.findViewById(R.id.btn_get_code);
    btnGetCode.setOnClickListener(this);
    inputCode = (EditText) view.findViewById(R.id.input_code);
    // 获取验证码
    getCode();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.anchor_certify_step_mobile_fragment, null);
    return view;
  }

  // 申请发送验证码
  private void getCode() {
    // Runs both on view creation and when the resend button is tapped, and each success starts a
    // new countdown.
    LiveClientApi.sendWithdrawSms(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), new ResponseCallback() {
      @Override
      public void onSuccess(JsonElement result) {
        try {
          JsonObject object = result.getAsJsonObject();
          String text = object.get("mobile").getAsString();
          // The tip text is the localized prefix followed by the mobile value from the response's
          // "mobile" field.
          tvCertifyTips.setText(getString(R.string.text_certify_anchor_step_tips) + text);
          btnGetCode.setBackgroundResource(R.drawable.btn_unenable_code);
          btnGetCode.setEnabled(false);

          // Sets the label before the timer starts. Its ticks use whole seconds by integer
          // division, so 59999 ms remaining shows "59s".
          btnGetCode.setText("重发(" + 60 + "s)");
          // Counts down 60000 ms in 1000 ms steps; onFinish re-enables the button and restores its
          // resend label and background.
          countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
              long second = millisUntilFinished / 1000;
              btnGetCode.setText("重发(" + second + "s)");
            }

            @Override
            public void onFinish() {
              btnGetCode.setEnabled(true);
              btnGetCode.setText(getString(R.string.btn_code_resend));
              btnGetCode.setBackgroundResource(R.drawable.bg_selector_dialog_confirm_bt);
            }
          };
          countDownTimer.start();
        } catch (Exception e) {
          Toast.makeText(getActivity(), sendCodeFail, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onError(LiveApiClientException ex) {
        Toast.makeText(getActivity(), sendCodeFail, Toast.LENGTH_SHORT).show();

      }

    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The timer is null when no send has succeeded yet, so cancel is guarded.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }


  /**
   * Set only in getCode's success path and read by onDestroyView to stop the running countdown.
   */
  CountDownTimer countDownTimer;

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v == btnNext) {
      View view = getActivity().getCurrentFocus();
      if (view != null) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
      code = inputCode.getText().toString();
      // Only an empty code is rejected here; the server decides whether a non-empty code is
      // correct.
      if (TextUtil.isEmpty(code)) {
        Toast.makeText(getActivity(), getString(R.string.hint_input_code), Toast.LENGTH_SHORT).show();
      } else {
        // 显示验证中……
        final NiftyProgressDialogBuilder builder = new NiftyProgressDialogBuilder(getActivity());
        UiHelper.showProgressDialog(builder, getString(R.string.tip_apply_anchor_check), false);
        LiveClientApi.validateWithdrawSmsCode(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), code, new ResponseCallback() {
          @Override
          public void onSuccess(JsonElement result) {
            //关闭dialog
            builder.dismiss();
            ((WithdrawIncomeActivity) getActivity()).showStepCompleteFragment();
          }

          @Override
          public void onError(LiveApiClientException ex) {
            builder.dismiss();
            Toast.makeText(getActivity(), getString(R.string.tip_apply_anchor_code_error), Toast.LENGTH_SHORT).show();
          }
        });
      }
    } else if (v == btnGetCode) {
      getCode();
    }
  }

}
