/*
 * Handles the first withdrawal step: it shows the payout account passed in the fragment arguments,
 * fetches the withdrawable balance from the server and checks the typed amount against that
 * balance. The balance arrives asynchronously in anchorIncome, which stays at its default 0 until
 * onSuccess runs, so a Next tap before then takes the anchorIncome <= 0 branch. A valid amount is
 * saved on the host WithdrawIncomeActivity before that activity is asked to show the mobile step,
 * so the fragment must be hosted by that activity.
 */
package cn.brivovia.live.fragment.personal.anchor.income;

import android.content.Context;
import android.os.Bundle;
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
import cn.brivovia.live.common.util.TextUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.Locale;

//提现流程第一步的数据填写： 支付宝和提现金额
public class WithdrawStepInfoFragment extends BaseFragmentWrapper {


  private Button btnNext;
  private String anchorAlipay;
  private EditText inputAlipay;
  private EditText inputMoney;
  TextView textWithdraw;
  /**
   * Withdrawable balance from the server; validInputMoney uses it as the upper bound for an
   * amount.
   */
  double anchorIncome;
  private double withdrawIncome;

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
    View view = inflater.inflate(R.layout.anchor_withdraw_step_info_fragment, null);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    btnNext = (Button) view.findViewById(R.id.btn_next);
    btnNext.setOnClickListener(this);

    inputAlipay = (EditText) view.findViewById(R.id.input_alipay);
    inputMoney = (EditText) view.findViewById(R.id.input_money);
    textWithdraw = (TextView) view.findViewById(R.id.text_withdraw);

    // The arguments bundle must be present; if the "anchorAlipay" key is absent, getString returns
    // null and the field shows empty.
    anchorAlipay = getArguments().getString("anchorAlipay");
    inputAlipay.setText(anchorAlipay);
    inputMoney.setHint(getString(R.string.hint_input_money));
    //获取可提现的余额
    getAvailableWithdrawNum();
  }

  //获取账户的可提现余额
  private void getAvailableWithdrawNum() {
    LiveClientApi.getCanWithdrawNum(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(),new ResponseCallback() {
      @Override
      public void onSuccess(JsonElement result) {
        JsonObject object = result.getAsJsonObject();
        anchorIncome = object.get("num").getAsDouble();
        // Formats the balance as a Chinese-locale currency string with two decimals, so 350.5 is
        // shown as the yuan sign followed by 350.50.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        textWithdraw.setText(format.format(anchorIncome));
      }

      @Override
      public void onError(LiveApiClientException ex) {
        // The callback can arrive after the fragment has detached, when getActivity() is null and
        // a toast cannot be built.
        if (getActivity() != null) {
          Toast.makeText(getActivity(), "获取可提现余额失败", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v == btnNext) {
      hideKeySoftboard();
      validInputMoney();

    }
  }

  //验证提现金额并进入到下一步
  private void validInputMoney() {
    String inputMoneyStr = inputMoney.getText().toString();

    if (TextUtil.isEmpty(inputMoneyStr)) {
      Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
    } else {
      try {
        // Parses the text again rather than reusing inputMoneyStr; input such as "12a" lands in
        // the catch block.
        withdrawIncome = Double.valueOf(inputMoney.getText().toString());
      } catch (NumberFormatException e) {
        Toast.makeText(getActivity(), "请输入正确的金额", Toast.LENGTH_SHORT).show();
        return;
      }

      // The checks run in order, so the empty-balance message wins over the others. With a balance
      // of 350.5, "80" fails the 100 minimum, "400" exceeds the balance, and "120" passes on to
      // the next step.
      if (anchorIncome <= 0) {
        Toast.makeText(getActivity(), "木有佣金提取啦,加油哦~", Toast.LENGTH_SHORT).show();
      } else if (withdrawIncome < 100) {
        Toast.makeText(getActivity(), getString(R.string.hint_input_money), Toast.LENGTH_SHORT).show();
      } else if (withdrawIncome > anchorIncome) {
        Toast.makeText(getActivity(), "提取金额不能大于当前的佣金", Toast.LENGTH_SHORT).show();
      } else {
        ((WithdrawIncomeActivity) getActivity()).saveStepInfoData(withdrawIncome);
        ((WithdrawIncomeActivity) getActivity()).showStepMobileFragment();
      }
    }
  }

  /**
   * Hides the soft keyboard only when some view in the activity holds focus, because the window
   * token comes from that view.
   */
  private void hideKeySoftboard() {
    View v = getActivity().getCurrentFocus();
    if (v != null) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }
}
