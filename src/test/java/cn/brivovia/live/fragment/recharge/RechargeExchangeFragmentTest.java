/*
 * Tests the recharge and exchange activity. Its tab can be opened from the personal info page,
 * from a message bundle or from a brightcast link. A failed recharge is followed by a paid one,
 * with a stats log line recorded for the failure. A gold-to-silver exchange is checked, and so is
 * the refusal of one with no gold. Server accounts read through serverAccount are compared with
 * UserPrefs and the shown balances. Tests that read the grids first call configParams, because
 * each test starts with an empty database.
 */
package cn.brivovia.live.fragment.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.config.AppPaths;
import cn.brivovia.live.db.CacheCommonDaoUtil;
import cn.brivovia.live.db.DaoHelperReset;
import cn.brivovia.live.fragment.main.MainActivity;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.personal.PersonalActivity;
import cn.brivovia.live.fragment.personal.PersonalInfoFragment;
import cn.brivovia.live.view.widget.EffectDialog;
import cn.uc.paysdk.dex.PaidBilling;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.server.LiveApi;

@RunWith(RobolectricTestRunner.class)
public class RechargeExchangeFragmentTest extends AccountTest {
    /** Each test's app has its own cache, which only its start's config request fills before a page asks. */
    @Rule
    public final DaoHelperReset freshDatabase = new DaoHelperReset();

    /**
     * Asks the server for the account by uid without going through the app, giving the fields
     * goldNum and silverNum.
     */
    private static JsonObject serverAccount(int ucid) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("uid", ucid);
        return AccountRun.server().api().call("PaymentClientApiController/getAccount", d).getAsJsonObject();
    }

    /**
     * Pager item 0 is the recharge tab and item 1 the exchange tab, as the checked radio buttons
     * below confirm.
     */
    private static int page(RechargeActivity activity) {
        return ((ViewPager) AccountRun.view(activity, R.id.id_viewpager)).getCurrentItem();
    }

    /** The recharge and exchange config params that the app's start asked for, cached as the pages read them. */
    private static void configParams() {
        // Polls until selectExchangeInfo returns a non-null row.
        AccountRun.await("the cached config", () -> CacheCommonDaoUtil.selectExchangeInfo(RuntimeEnvironment.getApplication()) != null);
    }

    /**
     * Sends the live_recharge message through the environment with recharge_exchange_type in the
     * bundle: 1 opens the recharge grid and 2 the exchange grid. The opened activity is then taken
     * with AccountRun.next.
     */
    private static RechargeActivity openByMessage(int type) {
        Bundle args = new Bundle();
        args.putInt("recharge_exchange_type", type);
        MyApplication.getInstance().getEnvironment().sendMessage("live_recharge", args);
        return AccountRun.next(RechargeActivity.class);
    }

    @Test
    public void thePersonalInfoPageAndTheLinkOpenTheRightTab() throws Exception {
        AccountRun.login("Eva", "eva123");
        PersonalActivity info = AccountRun.open(PersonalInfoFragment.class, null, PersonalActivity.class);
        AccountRun.view(info, R.id.recharge).performClick();
        RechargeActivity recharge = AccountRun.next(RechargeActivity.class);
        // The recharge button opens tab 0 with gold checked, and the exchange button tab 1 with
        // coin checked.
        assertEquals(0, page(recharge));
        assertTrue(((RadioButton) AccountRun.view(recharge, R.id.recharge_gold)).isChecked());
        AccountRun.back();

        AccountRun.view(info, R.id.exchange).performClick();
        RechargeActivity exchange = AccountRun.next(RechargeActivity.class);
        assertEquals(1, page(exchange));
        assertTrue(((RadioButton) AccountRun.view(exchange, R.id.exchange_coin)).isChecked());
        AccountRun.back();

        // The link form carries the type as a query parameter. Type 2 gives tab 1, the same as the
        // exchange button.
        MyApplication.getInstance().sendMessage("brightcast://live_recharge?recharge_exchange_type=2");
        assertEquals(1, page(AccountRun.next(RechargeActivity.class)));
    }

    @Test
    public void anUnpaidRechargeFailsAndAPaidOneRaisesTheBalance() throws Exception {
        AccountRun.login("Chloe", "chloe123");
        configParams();
        RechargeActivity page = openByMessage(1);
        GridView grid = (GridView) AccountRun.view(page, R.id.recharge_grid);
        // The recharge grid has four items, and the first reads "10 gold".
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("10 gold", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.recharge_gold)).getText().toString());

        // PaidBilling is unpaid at this point, so the purchase fails with errorCode 4098. Neither
        // the server nor UserPrefs gains gold.
        AccountRun.view(page, R.id.recharge_btn).performClick();
        AccountRun.await("the failed payment", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("Recharge failed(errorCode:4098)"));
        assertEquals(0, serverAccount(2005).get("goldNum").getAsInt());
        assertEquals(0, UserPrefs.getInstance().getGold());
        // Flushing writes pending stats before the log files are read. Every file in the biz log's
        // "1" folder is joined and searched for the pay_fail record of uid 2005, Chloe's id here,
        // with code 4098.
        StatsClient.getInstance().flush();
        StringBuilder events = new StringBuilder();
        for (File file : new File(AppPaths.getBizLogDir(), "1").listFiles()) {
            events.append(FileUtil.readFileText(file));
        }
        assertTrue(events.toString(), events.toString().contains("action:pay_fail`a1:2005`a2:4098`"));

        // Paid mode is switched on only around the second attempt and switched back in finally.
        // Later tests then start unpaid even if an assertion here fails.
        PaidBilling.setPaid(true);
        try {
            // Item position 1 costs 6 in cash and credits 60 gold, so the balance goes 0 → 60 both
            // locally and on the server.
            grid.performItemClick(null, 1, 1);
            assertEquals("6", ((TextView) AccountRun.view(page, R.id.recharge_cash)).getText().toString());
            AccountRun.view(page, R.id.recharge_btn).performClick();
            AccountRun.await("the new balance", () -> UserPrefs.getInstance().getGold() == 60);
        } finally {
            PaidBilling.setPaid(false);
        }
        assertEquals(60, serverAccount(2005).get("goldNum").getAsInt());
        assertEquals("60", ((TextView) AccountRun.view(page, R.id.gold)).getText().toString());
    }

    @Test
    public void anExchangeChangesBothBalancesAndMoreThanTheBalanceIsRefused() throws Exception {
        AccountRun.login("rich", "rich123");
        configParams();
        // Snapshot of uid 1002, the rich login, so the expected balances are relative to what the
        // server held.
        JsonObject before = serverAccount(1002);
        // The main screen shows the personal tab so the test can check that its gold and coin
        // labels refresh after the exchange.
        MainActivity main = AccountRun.build(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        RechargeActivity page = openByMessage(2);
        // the largest item has a bonus: it costs the gold the page shows for it, not the first item's rate
        GridView grid = (GridView) AccountRun.view(page, R.id.exchange_grid);
        // Position 2 costs 100 gold and yields 12000 silver. For example, 300 gold and 0 silver
        // before the exchange would give 200 and 12000.
        grid.performItemClick(null, 2, 2);
        AccountRun.view(page, R.id.exchange_btn).performClick();
        // The page's exchange button only opens a popup; the popup's own exchange_btn confirms the
        // exchange.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exchange_btn).performClick();
        int gold = before.get("goldNum").getAsInt() - 100;
        int silver = before.get("silverNum").getAsInt() + 12000;
        AccountRun.await("the exchange", () -> UserPrefs.getInstance().getGold() == gold);
        assertEquals(silver, UserPrefs.getInstance().getCoin());
        assertEquals(gold, serverAccount(1002).get("goldNum").getAsInt());
        assertEquals(silver, serverAccount(1002).get("silverNum").getAsInt());
        assertEquals(String.valueOf(gold), ((TextView) AccountRun.view(main, R.id.gold)).getText().toString());
        assertEquals(String.valueOf(silver), ((TextView) AccountRun.view(main, R.id.coin)).getText().toString());

        // Dario, uid 2006, has 0 gold. The exchange button therefore shows the recharge_tips
        // dialog instead of the popup, and the server keeps 0.
        AccountRun.login("Dario", "dario123");
        page = openByMessage(2);
        AccountRun.view(page, R.id.exchange_btn).performClick();
        EffectDialog dialog = (EffectDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.recharge_tips), dialog.messageView.getText().toString());
        assertEquals(0, serverAccount(2006).get("goldNum").getAsInt());
        // the prompt's confirm opens the recharge tab in place
        dialog.negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirm, the activity's current fragment carries type 1 in its arguments and
        // its recharge radio is checked.
        RechargeExchangeFragment recharge = (RechargeExchangeFragment) page.getCurrentFragment();
        assertEquals(1, recharge.getBundleArguments().getInt("recharge_exchange_type"));
        assertTrue(((RadioButton) recharge.getView().findViewById(R.id.recharge_gold)).isChecked());
    }
}
