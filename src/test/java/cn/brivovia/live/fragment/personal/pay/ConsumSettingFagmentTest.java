/*
 * Logs in as Finn, opens the spending settings page and taps the silver-first switch. It checks
 * that the server now stores silverComsume 0 while packageComsume and the local package flag stay
 * 1.
 */
package cn.brivovia.live.fragment.personal.pay;

import static org.junit.Assert.assertEquals;

import cn.brivovia.live.R;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.personal.PersonalActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsumSettingFagmentTest extends AccountTest {

    @Test
    public void turningOffSilverFirstIsSavedOnTheServer() throws Exception {
        AccountRun.login("Finn", "finn123");
        PersonalActivity page = AccountRun.open(ConsumSettingFagment.class, null, PersonalActivity.class);
        AccountRun.view(page, R.id.consum_coin_setting).performClick();
        // Waits for the local flag to reach 0 before asking the server, so the request is not
        // raced.
        AccountRun.await("the saved setting", () -> UserPrefs.getInstance().getConsumCoinFlag() == 0);

        JsonObject d = new JsonObject();
        // 2008 is the server id of the Finn login above; the two must change together.
        d.addProperty("uid", 2008);
        JsonObject setting = AccountRun.server().api().call("PaySettingClientApiController/getSetting", d).getAsJsonObject();
        // The keys are read as the server spells them, silverComsume and packageComsume.
        assertEquals(0, setting.get("silverComsume").getAsInt());
        assertEquals(1, setting.get("packageComsume").getAsInt());
        assertEquals(1, UserPrefs.getInstance().getConsumBagFlag());
    }
}
