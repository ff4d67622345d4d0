package cn.brivovia.live.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.brivovia.live.fragment.personal.AccountRun;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountRun.start();
    }

    @After
    public void closeActivities() {
        AccountRun.close();
    }

    @Test
    public void theStartLogsInAgainWhileTheSessionHolds() throws Exception {
        AccountRun.login("rich", "rich123");

        // what the app's start runs
        LoginHelper.autoLogin();
        assertFalse(LoginHelper.isLoggedIn());
        AccountRun.await("the auto-login", LoginHelper::isLoggedIn);
        assertEquals(1002, UserPrefs.getInstance().getUcid());

        // a session that was logged out is not restored
        LoginHelper.clearSession();
        LoginHelper.autoLogin();
        AccountRun.settle(500);
        assertFalse(LoginHelper.isLoggedIn());
    }
}
