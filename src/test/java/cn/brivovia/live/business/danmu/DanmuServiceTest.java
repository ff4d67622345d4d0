/*
 * Drives the danmu service against a local server rule and watches the default EventBus. After
 * init, a connect event and an online-count event must arrive, and a sent text must then come back
 * as a message event. Events is registered before each test and unregistered after it. It queues
 * every connect, online-number and message event it receives, and next blocks until one of the
 * wanted type turns up.
 */
package cn.brivovia.live.business.danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.brivovia.live.event.ConnectEvent;
import cn.brivovia.live.event.OnlineNumEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class DanmuServiceTest {
    @Rule
    public final LiveServerRule servers = new LiveServerRule(true);
    private final Events events = new Events();

    /** Receives the service's events on the thread that posts them. */
    public static class Events {
        /**
         * Unbounded queue, because the posting thread adds to it while the test thread waits in
         * next.
         */
        final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

        public void onEvent(ConnectEvent e) {
            received.add(e);
        }

        public void onEvent(OnlineNumEvent e) {
            received.add(e);
        }

        public void onEvent(DanmuMessageBody.MessageData e) {
            received.add(e);
        }

        <T> T next(Class<T> type) throws InterruptedException {
            // Waits up to 5 seconds for each event. Events of other types are taken off and
            // dropped, so a later next call can never see them.
            for (Object e; (e = received.poll(5, TimeUnit.SECONDS)) != null; ) {
                if (type.isInstance(e)) {
                    return type.cast(e);
                }
            }
            // Null means 5 seconds passed with no event at all. The caller then fails, for example
            // with a NullPointerException where getOnlineNum is called on the result.
            return null;
        }
    }

    @Before
    public void listen() {
        // Registers before init runs, so the connect event is not posted before anyone listens.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void logsInSendsAMessageAndGetsItBackWithTheOnlineCount() throws Exception {
        DanmuService service = DanmuService.getInstance();
        service.init(102, 102);
        assertNotNull(events.next(ConnectEvent.class));
        // The server's data is expected to report 3101 online for this login.
        assertEquals(3101, events.next(OnlineNumEvent.class).getOnlineNum());

        service.sendMessage("hello");
        DanmuMessageBody.MessageData back = events.next(DanmuMessageBody.MessageData.class);
        assertEquals("hello", back.getContent());
        // The echoed message is expected to carry message type 3.
        assertEquals(3, back.getMsgType().intValue());
        // getInstance hands out a shared service, so logging out keeps it from staying connected
        // into later tests.
        service.logout();
    }
}
