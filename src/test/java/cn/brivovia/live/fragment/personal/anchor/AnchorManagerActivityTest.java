/*
 * Tests how AnchorManagerActivity picks its fragment from the logged-in user's anchor state on the
 * test server. User 1001 is offered the application. The test takes it step by step in
 * ApplyAnchorActivity, through the ID page, the SMS-code contact page, the cover page and the
 * completion page. User 2004 sees income and links, 1004 sees refusal reasons and 1005 sees the
 * frozen page. The Session rule starts each test with a fresh server, logged in as 1001.
 * session.logIn switches users within a test. Activity results are handed back by hand with
 * receiveResult.
 */
package cn.brivovia.live.fragment.personal.anchor;

import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.pickPhoto;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.shown;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.tap;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.type;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.fragment.main.MainActivity;
import cn.brivovia.live.fragment.personal.anchor.apply.AnchorAuthenFragment;
import cn.brivovia.live.fragment.personal.anchor.apply.ApplyAnchorActivity;
import cn.brivovia.live.fragment.personal.anchor.apply.ApplyAnchorFailFragment;
import cn.brivovia.live.fragment.personal.anchor.apply.ApplyAnchorStepCompleteFragment;
import cn.brivovia.live.fragment.personal.anchor.apply.ApplyAnchorStepContactFragment;
import cn.brivovia.live.fragment.personal.anchor.apply.ApplyAnchorStepCoverFragment;
import cn.brivovia.live.fragment.personal.anchor.income.WithdrawIncomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnchorManagerActivityTest {
    @Rule
    public final AnchorCentre.Session session = new AnchorCentre.Session(1001);

    /**
     * Each call builds a new manager that fetches the state afresh; that is how the tests check
     * what the server kept after a change.
     */
    private static AnchorManagerActivity open() {
        return Robolectric.buildActivity(AnchorManagerActivity.class).setup().get();
    }

    @Test
    public void notAnAnchorGoesThroughTheApplicationAndSeesItUnderReview() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        tap(main, R.id.anchor_setting);
        Intent entry = shadowOf(main).getNextStartedActivity();
        AnchorManagerActivity manager = Robolectric.buildActivity(AnchorManagerActivity.class, entry).setup().get();
        // The manager chooses its fragment only after the server replies, so the fragment is
        // polled rather than read at once.
        until(() -> shown(manager) instanceof AnchorAuthenFragment);
        tap(manager, R.id.btn_start_authen);
        Intent applyIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        final ApplyAnchorActivity apply = Robolectric.buildActivity(ApplyAnchorActivity.class, applyIntent).setup().get();

        type(apply, R.id.input_name, "Li Lei");
        type(apply, R.id.input_cardnumber, "110101199001011234");
        // pickPhoto writes a JPEG to the cache and returns it as the album's result, without
        // running the album screens.
        pickPhoto(apply, R.id.img_card, "card.jpg");
        pickPhoto(apply, R.id.img_card_authen, "card-back.jpg");
        tap(apply, R.id.btn_next);
        until(() -> shown(apply) instanceof ApplyAnchorStepContactFragment);

        type(apply, R.id.input_qq, "10001");
        type(apply, R.id.input_mobile, "13800000001");
        tap(apply, R.id.btn_get_code);
        until(() -> apply.getString(R.string.tip_send_code_succ).equals(ShadowToast.getTextOfLatestToast()));
        type(apply, R.id.input_code, "654321");
        tap(apply, R.id.btn_next);
        // The test expects the server to reject 654321 and accept 123456; a rejected code must
        // leave the contact step shown and show the code-error toast.
        until(() -> apply.getString(R.string.tip_apply_anchor_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(apply) instanceof ApplyAnchorStepContactFragment);
        type(apply, R.id.input_code, "123456");
        tap(apply, R.id.btn_next);
        until(() -> shown(apply) instanceof ApplyAnchorStepCoverFragment);

        pickPhoto(apply, R.id.img_anthor_cover, "cover.jpg");
        tap(apply, R.id.btn_next);
        until(() -> shown(apply) instanceof ApplyAnchorStepCompleteFragment);
        // btn_back on the completion step sets apply's result. Forwarding it makes the manager
        // show the completion fragment as well.
        tap(apply, R.id.btn_back);
        shadowOf(manager).receiveResult(applyIntent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        until(() -> shown(manager) instanceof ApplyAnchorStepCompleteFragment);

        // A fresh manager also shows completion, so the under-review state comes from stored state
        // and not from the result just delivered.
        AnchorManagerActivity later = open();
        until(() -> shown(later) instanceof ApplyAnchorStepCompleteFragment);
    }

    @Test
    public void anchorSeesTheIncomeFromTheServerAndReachesCommissionAndWithdraw() throws Exception {
        // logIn clears the previous session before storing the new ucid, status and expiry.
        session.logIn(2004);
        AnchorManagerActivity manager = open();
        until(() -> shown(manager) instanceof AnchorInfoFragment);
        final AnchorInfoFragment info = (AnchorInfoFragment) shown(manager);
        // Both the money text and withDrawFlag are read straight from the fragment's fields; the
        // wait holds until the income reply has set both.
        until(() -> "￥200".equals(info.textMoney.getText().toString()) && info.withDrawFlag);
        assertEquals("提现账户：alipay-2004", info.textExtractAccount.getText().toString());

        info.textExtractAccount.getRootView().findViewById(R.id.text_anchor_commission).performClick();
        assertEquals(AnchorCommissionActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        info.btnExtract.performClick();
        Intent withdraw = shadowOf(manager).getNextStartedActivity();
        assertEquals(WithdrawIncomeActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw intent must carry the same alipay account that the info page shows.
        assertEquals("alipay-2004", withdraw.getStringExtra(WithdrawIncomeActivity.PARAM_ALIPAY));
    }

    @Test
    public void afterAnAnchorLogsOutTheNextUserIsOfferedTheApplication() throws Exception {
        session.logIn(2004);
        AnchorManagerActivity anchor = open();
        until(() -> shown(anchor) instanceof AnchorInfoFragment);
        // Switching users while the anchor's manager still exists checks that the next manager
        // does not reuse the anchor's state.
        session.logIn(1001);
        AnchorManagerActivity next = open();
        until(() -> shown(next) instanceof AnchorAuthenFragment);
    }

    @Test
    public void refusedAndFrozenUsersSeeWhy() throws Exception {
        session.logIn(1004);
        AnchorManagerActivity refused = open();
        until(() -> shown(refused) instanceof ApplyAnchorFailFragment);
        LinearLayout reasons = (LinearLayout) refused.findViewById(R.id.ll_apply_fail_cause);
        // The server's data gives user 1004 two refusal reasons, each its own child view, numbered
        // in the text.
        assertEquals(2, reasons.getChildCount());
        assertEquals("2.ID photo missing", ((TextView) reasons.getChildAt(1)).getText().toString());

        session.logIn(1005);
        AnchorManagerActivity frozen = open();
        until(() -> shown(frozen) instanceof AnchorFrozenFragment);
        // The frozen page reuses the ll_apply_fail_cause container for its two reasons.
        assertEquals(2, ((LinearLayout) frozen.findViewById(R.id.ll_apply_fail_cause)).getChildCount());
    }
}
