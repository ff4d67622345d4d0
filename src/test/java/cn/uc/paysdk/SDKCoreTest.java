/*
 * Calls the pay SDK's initSDK and pay entry points from a plain Activity on a bare Application,
 * recording each callback in an Answer whose latch lets the test wait for the single reply. init
 * is checked for its missing-key error and an empty-parameter error. pay is checked for its
 * not-paid answer, for an empty amount that is marked in the log reports, and for a paid order
 * whose notify URL is posted to a local HttpServer. PaidBilling's paid flag is shared state, so
 * unpaid() resets it after each test.
 */
package cn.uc.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.dex.PaidBilling;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.pipeline.LogSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKCoreTest {

    /** Records the one answer a call gets. */
    static class Answer implements SDKCallbackListener {
        final CountDownLatch done = new CountDownLatch(1);
        SDKError error;
        Response response;

        @Override
        public void onSuccessful(int status, Response response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onErrorResponse(SDKError error) {
            this.error = error;
            done.countDown();
        }

        void await() throws InterruptedException {
            // Fails with "no answer" if neither callback comes within 10 seconds.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        }
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void unpaid() {
        PaidBilling.setPaid(false);
    }

    private static Intent initIntent() {
        // All five init extras are filled in here; a test blanks one of them to reach the
        // empty-parameter check.
        return new Intent().putExtra("game_id", "1").putExtra("game_sdk_ver", "1.0.0")
                .putExtra("channel_id", "c1").putExtra("user_id", "42").putExtra("biz_id", "AP");
    }

    private static Intent order() {
        // A complete order; tests override single extras such as the amount or the notify URL.
        return new Intent().putExtra("cp_order_id", "42c11").putExtra("app_name", "Live")
                .putExtra("product_name", "60 gold").putExtra("order_amount", "6.0")
                .putExtra("attach_info", "{\"uid\":42,\"goldNum\":60}");
    }

    @Test
    public void initReachesListenerWithItsErrors() throws Exception {
        // no key file in the app's assets: init ends in the key loading error
        Answer noKey = new Answer();
        SDKCore.initSDK(activity, initIntent(), noKey);
        noKey.await();
        assertEquals("加载密钥失败!", noKey.error.getMessage());
        // The missing key reports error code 0.
        assertEquals(0, noKey.error.getCode());

        // the first empty parameter is named by its display name
        Answer noUser = new Answer();
        SDKCore.initSDK(activity, initIntent().putExtra("user_id", ""), noUser);
        noUser.await();
        assertEquals("用户标识 为空", noUser.error.getMessage());
        // An empty user_id gives code 4096, with the message naming the parameter.
        assertEquals(4096, noUser.error.getCode());
    }

    @Test
    public void payIsAnsweredNotPaid() throws Exception {
        Answer answer = new Answer();
        SDKCore.pay(activity, order(), answer);
        answer.await();
        // With the paid flag off, pay answers with an error only, coded DexLoader.NOT_PAID.
        assertNull(answer.response);
        assertEquals(DexLoader.NOT_PAID, answer.error.getCode());

        // an empty amount never reaches the billing service; the failure is marked and reported
        Answer noAmount = new Answer();
        SDKCore.pay(activity, order().putExtra("order_amount", ""), noAmount);
        noAmount.await();
        assertEquals("金额 为空", noAmount.error.getMessage());
        assertEquals(4096, noAmount.error.getCode());
        List<String> reports = LogSource.DEFAULT.getReports();
        // The empty amount adds the last two reports: the failed pay.start step, then SDKCore's
        // report with code 5005.
        int last = reports.size() - 1;
        assertTrue(reports.get(last - 1), reports.get(last - 1)
                .endsWith("pay.start[level:5][status:fail][code:0][msg:param.amount_empty]"));
        assertTrue(reports.get(last), reports.get(last).endsWith("SDKCore[level:3][status:null][code:5005][msg:支付参数为空!->金额]"));
    }

    @Test
    public void paidOrderIsNotifiedThenSucceeds() throws Exception {
        // The handler runs on the server's thread, so the body reaches the test through an
        // AtomicReference.
        final AtomicReference<String> notified = new AtomicReference<String>();
        // Port 0 lets the system pick a free port, which is read back from getAddress() to build
        // the notify URL; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay.notify", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads the request body to its end in 1 KB chunks.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Stores the body URL-decoded, which turns the encoded attach_info back into JSON
                // text.
                notified.set(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                // Length -1 sends a 200 with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            // With the paid flag on, pay should succeed and post the notification.
            PaidBilling.setPaid(true);
            Answer answer = new Answer();
            SDKCore.pay(activity, order().putExtra("notify_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/pay.notify"), answer);
            answer.await();
            assertNull(answer.error);
            assertNotNull(answer.response);
            // The notification carries only the order id, amount and attach_info, in that order;
            // app_name and product_name are not sent.
            assertEquals("cp_order_id=42c11&order_amount=6.0&attach_info={\"uid\":42,\"goldNum\":60}", notified.get());
        } finally {
            // stop(0) closes the server at once, even when the test has failed.
            server.stop(0);
        }
    }
}
