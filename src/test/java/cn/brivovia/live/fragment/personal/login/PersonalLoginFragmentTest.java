/*
 * Tests login from the main screen's personal tab, pager item 3. Logged out, the info block is
 * hidden and the login button opens PersonalLoginActivity, whose WebView sends login calls through
 * JsToJavaBridge. A wrong password loads a page with the refusal text and leaves the user logged
 * out. The right password fills UserPrefs, posts one AccountLoginEvent, finishes the login
 * activity and refreshes the tab's nickname, gold and coin.
 */
package cn.brivovia.live.fragment.personal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.brivovia.live.R;

import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.event.AccountLoginEvent;
import cn.brivovia.live.fragment.main.MainActivity;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.jsbridge.jstonativebridge.JsToJavaBridge;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PersonalLoginFragmentTest extends AccountTest {

    /**
     * EventBus subscriber: the default bus calls onEventMainThread for each AccountLoginEvent on
     * the main thread. The count lets the test check how many logins were announced.
     */
    public static class Logins {
        final AtomicInteger count = new AtomicInteger();

        public void onEventMainThread(AccountLoginEvent event) {
            count.incrementAndGet();
        }
    }

    @Test
    public void thePageLogsInThroughTheBridgeAndAWrongPasswordIsRefused() throws Exception {
        AccountRun.reset();
        Logins logins = new Logins();
        EventBus.getDefault().register(logins);
        // Selecting item 3 and then idling the main looper lets the personal fragment be created
        // and its posted work run before its views are read.
        MainActivity main = AccountRun.build(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, AccountRun.view(main, R.id.personal_login_info).getVisibility());
        AccountRun.view(main, R.id.personal_login_btn).performClick();
        PersonalLoginActivity login = AccountRun.next(PersonalLoginActivity.class);
        // The login page's WebView is the first child of rl_content, and the bridge calls are sent
        // as if from that page.
        WebView page = (WebView) ((ViewGroup) login.findViewById(R.id.rl_content)).getChildAt(0);

        JsToJavaBridge.callNative(page, AccountRun.loginCall("viewer", "wrong"));
        // The refusal is seen only in the URL the shadow WebView last loaded. String.valueOf turns
        // a null URL into "null", so the check keeps waiting instead of throwing.
        AccountRun.await("refusal on the page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("wrong name or password"));
        assertFalse(LoginHelper.isLoggedIn());

        JsToJavaBridge.callNative(page, AccountRun.loginCall("viewer", "viewer123"));
        // The condition includes gold == 500, so the balance asserts that follow read stored
        // values and not ones still on their way.
        AccountRun.await("the session and balances", () -> LoginHelper.isLoggedIn() && UserPrefs.getInstance().getGold() == 500);
        assertEquals(1001, UserPrefs.getInstance().getUcid());
        assertEquals("viewer", UserPrefs.getInstance().getNickname());
        assertEquals(2000, UserPrefs.getInstance().getCoin());
        // Exactly one event, because the refused attempt posted none.
        assertEquals(1, logins.count.get());
        // A successful login closes the login page, returning to the main screen checked below.
        assertTrue(login.isFinishing());
        assertEquals(View.GONE, AccountRun.view(main, R.id.personal_login_btn).getVisibility());
        assertEquals("viewer", ((TextView) AccountRun.view(main, R.id.personal_nick)).getText().toString());
        assertEquals("500", ((TextView) AccountRun.view(main, R.id.gold)).getText().toString());
        assertEquals("2000", ((TextView) AccountRun.view(main, R.id.coin)).getText().toString());
        EventBus.getDefault().unregister(logins);
    }
}
