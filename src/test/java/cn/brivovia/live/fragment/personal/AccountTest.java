package cn.brivovia.live.fragment.personal;

import org.junit.After;
import org.junit.BeforeClass;

/** Test code: a test class on AccountRun's server, whose tests close their pages and log out when they end. */
public abstract class AccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountRun.start();
    }

    @After
    public void closeActivities() {
        AccountRun.close();
    }
}
