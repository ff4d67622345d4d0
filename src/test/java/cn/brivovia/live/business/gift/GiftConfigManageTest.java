/*
 * Checks that the gift list is fetched from a local server, stored in the database, and not
 * fetched again while the stored version matches the server's. Each test starts a server, and the
 * rule gives it a fresh database. checkVersion runs the same version request the room makes. It
 * then pumps the main looper until the download callback raises the downloads counter, or until
 * about a second has passed.
 */
package cn.brivovia.live.business.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.db.DaoHelperReset;
import cn.brivovia.live.db.GiftConfigDaoUtil;
import cn.brivovia.live.db.GiftConfigVersionDaoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class GiftConfigManageTest {
    @Rule
    public final DaoHelperReset freshDatabase = new DaoHelperReset();
    private LiveServer server;
    private Context context;
    /**
     * Counts calls to the download listener across every checkVersion call in one test.
     */
    private int downloads;

    @Before
    public void startServer() throws Exception {
        server = LiveServerRule.serve(LiveServer.DEFAULT_DATA);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the server property after stopping, so later tests do not keep using this
        // server's address.
        System.clearProperty(AppConfig.SERVER_PROPERTY);
    }

    /** Asks the server's gift version, as the room does, and lets the replies arrive. */
    private void checkVersion() throws InterruptedException {
        // Captures the count before the call, so the loop below can tell whether this request
        // added a download.
        int before = downloads;
        GiftConfigManage.getGiftConfigVersion("test", context, new OnGiftConfigDownloadListener() {
            @Override
            public void onGiftConfigDownload() {
                downloads++;
            }
        });
        // Up to 100 rounds of a 10 ms sleep plus idling, about one second. The loop exits early
        // once downloads moves past before. When no download is due, as in the second check, the
        // whole second is spent.
        for (int i = 0; i < 100 && downloads == before; i++) {
            Thread.sleep(10);
            // Runs whatever has been posted to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void giftListIsDownloadedStoredAndReadBackWithoutAnotherDownload() throws Exception {
        checkVersion();
        assertEquals(1, downloads);
        assertEquals("1", GiftConfigVersionDaoUtil.getGiftLastVersion(context));
        List<GiftConfig.Gift> gifts = GiftConfigDaoUtil.getAllGiftList(context);
        assertEquals(4, gifts.size());
        assertEquals("Clap", gifts.get(0).getName());
        assertEquals(50, gifts.get(0).getSilverPrice());
        assertEquals("Flower", gifts.get(3).getName());

        // The stored version now equals the server's, so this check must not download again.
        checkVersion();
        assertEquals(1, downloads);

        // Replacing the stored version "0" for "1" makes it differ from the server's. The next
        // check downloads again, stores "1", and still holds 4 gifts rather than 8.
        GiftConfigVersionDaoUtil.delLastVersion(context);
        GiftConfigVersionDaoUtil.insertLastVersion(context, "0");
        checkVersion();
        assertEquals(2, downloads);
        assertEquals("1", GiftConfigVersionDaoUtil.getGiftLastVersion(context));
        assertEquals(4, GiftConfigDaoUtil.getAllGiftList(context).size());
    }
}
