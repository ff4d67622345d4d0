/*
 * Three setting-area tests. Logout through the settings confirm dialog clears the login, posts one
 * AccountLogoutEvent and turns the main tab back to the logged-out layout. The feedback submit
 * button stays disabled until both the text and a QQ contact are filled, and the sent entry
 * reaches the server with the viewer's ucid. The about page shows the app version.
 */
package cn.brivovia.live.fragment.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.event.AccountLogoutEvent;
import cn.brivovia.live.fragment.main.MainActivity;
import cn.brivovia.live.fragment.personal.AccountRun;
import cn.brivovia.live.fragment.personal.AccountTest;
import cn.brivovia.live.fragment.personal.PersonalActivity;
import cn.brivovia.live.view.widget.EffectDialog;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.LiveApi;

@RunWith(RobolectricTestRunner.class)
public class SettingFagmentTest extends AccountTest {

    /**
     * Counts AccountLogoutEvent posts on the default EventBus, delivered to onEventMainThread on
     * the main thread.
     */
    public static class Logouts {
        final AtomicInteger count = new AtomicInteger();

        public void onEventMainThread(AccountLogoutEvent event) {
            count.incrementAndGet();
        }
    }

    @Test
    public void logoutClearsTheSessionAndTheTabShowsLoggedOut() throws Exception {
        AccountRun.login("viewer", "viewer123");
        // The main screen is built and its tab shown before the logout. The test then sees the
        // live tab react to the logout, not a freshly built one.
        MainActivity main = AccountRun.build(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Precondition: logged in, the info block is visible.
        assertEquals(View.VISIBLE, AccountRun.view(main, R.id.personal_login_info).getVisibility());
        Logouts logouts = new Logouts();
        // Registered only after login and after the main screen is built, so only the logout is
        // counted.
        EventBus.getDefault().register(logouts);

        PersonalActivity settings = AccountRun.open(SettingFagment.class, null, PersonalActivity.class);
        AccountRun.view(settings, R.id.personal_logout_bt).performClick();
        ((EffectDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginHelper.isLoggedIn());
        assertEquals(1, logouts.count.get());
        assertEquals(View.VISIBLE, AccountRun.view(main, R.id.personal_login_btn).getVisibility());
        assertEquals(View.GONE, AccountRun.view(main, R.id.personal_login_info).getVisibility());
        EventBus.getDefault().unregister(logouts);
    }

    @Test
    public void feedbackIsSentOnlyWithTextAndAContact() throws Exception {
        AccountRun.login("viewer", "viewer123");
        PersonalActivity page = AccountRun.open(FeedbackFragment.class, null, PersonalActivity.class);
        Button submit = (Button) AccountRun.view(page, R.id.feedback_submit);
        ((TextView) AccountRun.view(page, R.id.feedback_content)).setText("The room list stalls");
        // Content alone is not enough; the contact field must be filled too.
        assertFalse(submit.isEnabled());
        ((TextView) AccountRun.view(page, R.id.feedback_qq)).setText("12345");
        assertTrue(submit.isEnabled());

        LiveApi server = AccountRun.server().api();
        // The count taken before the click is where the new entry lands. It is waited for by size,
        // then read at index sent.size().
        List<JsonObject> sent = server.feedback();
        submit.performClick();
        AccountRun.await("the feedback on the server", () -> server.feedback().size() > sent.size());
        JsonObject feedback = server.feedback().get(sent.size());
        assertEquals("The room list stalls", feedback.get("content").getAsString());
        assertEquals("12345", feedback.get("qq").getAsString());
        // 1001 is the viewer login's ucid, the same one the login test checks.
        assertEquals(1001, feedback.get("ucid").getAsInt());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        // No login: the about page needs no account.
        AccountRun.reset();
        PersonalActivity page = AccountRun.open(AboutFragment.class, null, PersonalActivity.class);
        assertEquals("Version 1.0.0", ((TextView) AccountRun.view(page, R.id.build_version)).getText().toString());
    }
}
