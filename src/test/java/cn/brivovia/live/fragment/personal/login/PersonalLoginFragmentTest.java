package cn.brivovia.live.fragment.personal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.event.AccountLoginEvent;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.jsbridge.jstonativebridge.JsToJavaBridge;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PersonalLoginFragmentTest {

    public static class Logins {
        final AtomicInteger count = new AtomicInteger();

        public void onEventMainThread(AccountLoginEvent event) {
            count.incrementAndGet();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AccountRun.server();
    }

    @Test
    public void thePageLogsInThroughTheBridgeAndAWrongPasswordIsRefused() throws Exception {
        AccountRun.reset();
        Logins logins = new Logins();
        EventBus.getDefault().register(logins);
        WebView page = AccountRun.loginPage();

        JsToJavaBridge.callNative(page, AccountRun.loginCall("viewer", "wrong"));
        AccountRun.await("refusal on the page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("wrong name or password"));
        assertFalse(LoginHelper.isLoggedIn());

        JsToJavaBridge.callNative(page, AccountRun.loginCall("viewer", "viewer123"));
        AccountRun.await("the session and balances", () -> LoginHelper.isLoggedIn() && UserPrefs.getInstance().getGold() == 500);
        assertEquals(1001, UserPrefs.getInstance().getUcid());
        assertEquals("viewer", UserPrefs.getInstance().getNickname());
        assertEquals(2000, UserPrefs.getInstance().getCoin());
        assertEquals(1, logins.count.get());
        assertTrue(PersonalLoginActivity.instance.isFinishing());
        EventBus.getDefault().unregister(logins);
    }
}
