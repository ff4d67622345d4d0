/*
 * Tests LoginHelper's auto-login on top of AccountTest's setup. A session from a password login,
 * or from an SMS login made through the login page's JavaScript bridge, is restored
 * asynchronously. Right after autoLogin returns, isLoggedIn is false until the restore finishes,
 * with ucid 1002. A cleared session stays logged out.
 */
package cn.brivovia.live.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.brivovia.live.R;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.personal.login.PersonalLoginActivity;
import cn.brivovia.live.fragment.personal.login.PersonalLoginFragment;
import cn.brivovia.live.jsbridge.jstonativebridge.JsToJavaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest extends AccountTest {

    @Test
    public void theStartLogsInAgainWhileTheSessionHolds() throws Exception {
        AccountRun.login("rich", "rich123");

        // what the app's start runs
        LoginHelper.autoLogin();
        // autoLogin returns before the login completes, so the state is still logged out here.
        assertFalse(LoginHelper.isLoggedIn());
        // Polls until the condition holds, labelled for the failure message.
        AccountRun.await("the auto-login", LoginHelper::isLoggedIn);
        assertEquals(1002, UserPrefs.getInstance().getUcid());

        // a session that was logged out is not restored
        LoginHelper.clearSession();
        LoginHelper.autoLogin();
        // A logout has no event to await, so a fixed 500 ms pause gives any wrongful restore time
        // to happen.
        AccountRun.settle(500);
        assertFalse(LoginHelper.isLoggedIn());
    }

    @Test
    public void aMobileLoginIsRestoredByItsTicketAtEachStart() throws Exception {
        AccountRun.reset();
        Bundle args = new Bundle();
        // Login type 1 in the arguments is the value UserPrefs reports once the login is done.
        args.putInt("uc_login_type", 1);
        PersonalLoginActivity login = AccountRun.open(PersonalLoginFragment.class, args, PersonalLoginActivity.class);
        // The login page is the first child of the content layout.
        WebView page = (WebView) ((ViewGroup) login.findViewById(R.id.rl_content)).getChildAt(0);
        // Sends the bridge call the page itself would make, naming the bridge class, the
        // smsCodeLogin method and its arguments.
        JsToJavaBridge.callNative(page, "{clz:'NineLiveClientJSBridge',method:'smsCodeLogin',"
                + "args:{mobile:'13800000002',smsCode:'123456',callbackId:'login'}}");
        AccountRun.await("the mobile login", LoginHelper::isLoggedIn);
        assertEquals(1, UserPrefs.getInstance().getLoginType());

        LoginHelper.autoLogin();
        // Even after a completed login, autoLogin first leaves the state logged out.
        assertFalse(LoginHelper.isLoggedIn());
        AccountRun.await("the auto-login by ticket", LoginHelper::isLoggedIn);
        assertEquals(1002, UserPrefs.getInstance().getUcid());

        // the next start again, on the ticket the app kept
        LoginHelper.autoLogin();
        // A second restore must succeed too, so one restore leaves the kept ticket usable.
        AccountRun.await("the second auto-login by ticket", LoginHelper::isLoggedIn);
    }
}
