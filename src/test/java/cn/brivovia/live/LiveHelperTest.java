/*
 * Checks that LiveHelper.requireLogin, asked while logged out, starts an activity carrying the
 * login fragment's class name under "ftag" and holds its callback until an AccountLoginEvent
 * arrives on the EventBus. The environment should also report one account status, "LOGGED_IN". The
 * framework must be initialised before the environment is fetched and the observer registered.
 */
package cn.brivovia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.brivovia.genericframework.basic.EventObserver;
import cn.brivovia.genericframework.core.AppEnvironment;
import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.app.MainModuleManifest;
import cn.brivovia.live.event.AccountLoginEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveHelperTest {

    @Test
    public void aLoginAskedForOpensTheLoginPageAndGoesOnOnceTheAppReportsIt() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentNavigator.getInstance().init(app, new ModuleProvider[]{new MainModuleManifest()});
        AppEnvironment env = FragmentNavigator.getInstance().getEnvironment();
        List<String> statuses = new ArrayList<>();
        // The environment holds its observers weakly: this local keeps ours until the end.
        EventObserver observer = event -> statuses.add(event.bundle.getString("account_status"));
        env.registerNotification("base_biz_account_status_change", observer);
        // A lambda can only capture effectively final locals, so the callback flips a one-element
        // array.
        boolean[] wentOn = {false};

        LiveHelper.requireLogin(() -> wentOn[0] = true);
        assertEquals("cn.brivovia.live.fragment.personal.login.PersonalLoginFragment",
                shadowOf(app).getNextStartedActivity().getStringExtra("ftag"));
        // The callback must wait, since no login has been reported yet.
        assertFalse(wentOn[0]);

        EventBus.getDefault().post(new AccountLoginEvent());
        // Runs the work queued on the main looper by the event, so the asserts below see its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wentOn[0]);
        // Exactly one status notification is expected.
        assertEquals(List.of("LOGGED_IN"), statuses);
        // Unregistering keeps the observer off the process-wide environment that later tests
        // reuse.
        env.unregisterNotification("base_biz_account_status_change", observer);
    }
}
