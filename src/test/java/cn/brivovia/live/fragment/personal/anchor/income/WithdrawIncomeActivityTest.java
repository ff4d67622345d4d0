/*
 * Walks the withdrawal flow for session user 2004, with an Alipay account passed in the intent,
 * from amount entry through the mobile code to completion. Two amounts are refused on the info
 * step before a valid one moves on. The amount left is then read back from the server: 200.00
 * available, 150 withdrawn, 50 left.
 */
package cn.brivovia.live.fragment.personal.anchor.income;

import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.call;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.shown;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.tap;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.type;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.fragment.personal.anchor.AnchorCentre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawIncomeActivityTest {
    @Rule
    public final AnchorCentre.Session session = new AnchorCentre.Session(2004);

    @Test
    public void withdrawalLowersTheIncomeAndABadOrTooLargeAmountIsRefused() throws Exception {
        // The activity takes the payout account from the PARAM_ALIPAY extra. Without it the flow
        // has no account to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawIncomeActivity.class)
                .putExtra(WithdrawIncomeActivity.PARAM_ALIPAY, "alipay-2004");
        final WithdrawIncomeActivity activity = Robolectric.buildActivity(WithdrawIncomeActivity.class, intent).setup().get();
        final TextView available = (TextView) activity.findViewById(R.id.text_withdraw);
        // The amount checks compare against the available sum, so the sum must be on screen before
        // anything is typed.
        until(() -> available.getText().toString().contains("200.00"));

        // A lone "." parses as no amount. The toast is checked right after the tap with no wait,
        // so the refusal happens within the click and the info step stays.
        type(activity, R.id.input_money, ".");
        tap(activity, R.id.btn_next);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof WithdrawStepInfoFragment);

        // 250 is above the 200.00 available, so the second toast appears and the page still does
        // not move.
        type(activity, R.id.input_money, "250");
        tap(activity, R.id.btn_next);
        assertEquals("提取金额不能大于当前的佣金", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof WithdrawStepInfoFragment);

        // 150 fits within 200.00, and the mobile step is shown as soon as the tap returns.
        type(activity, R.id.input_money, "150");
        tap(activity, R.id.btn_next);
        assertTrue(shown(activity) instanceof WithdrawStepMobileFragment);
        final TextView tips = (TextView) activity.findViewById(R.id.tv_certify_tips);
        until(() -> tips.getText().toString().endsWith("13900002004"));
        type(activity, R.id.input_code, "123456");
        tap(activity, R.id.btn_next);
        until(() -> shown(activity) instanceof WithdrawStepCompleteFragment);

        // Worked value: 200 − 150 = 50. The 0.001 tolerance absorbs the rounding of the double the
        // server returns.
        double left = call(cb -> LiveClientApi.getCanWithdrawNum("test", 2004, cb)).getAsJsonObject().get("num").getAsDouble();
        assertEquals(50.0, left, 0.001);
    }
}
