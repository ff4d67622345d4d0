/*
 * Runs TcpClient against local live and chat servers. The first test logs in and expects the
 * server's reply. It then stops the chat server and expects error code 1, with the run thread
 * ending. The second test points a client at port 1, where no server from this test listens, and
 * checks that sending the queued gift message returns within two seconds.
 */
package cn.brivovia.live.common.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.server.ChatServer;
import standin.server.LiveServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpClientTest {
    private LiveServer live;
    private ChatServer chat;
    /**
     * Filled from the listener's thread and drained by the test thread.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void startServers() throws Exception {
        live = LiveServer.start(LiveServer.DEFAULT_DATA);
        chat = ChatServer.start(live);
    }

    @After
    public void stopServers() {
        chat.stop();
        live.stop();
    }

    private String next() throws InterruptedException {
        String msg = received.poll(5, TimeUnit.SECONDS);
        // A 5-second timeout yields "nothing" instead of null, so the loop and assertions can
        // compare strings.
        return msg == null ? "nothing" : msg;
    }

    @Test
    public void reportsALostServerAsErrorOneAndStopsItsHeartbeatLoop() throws Exception {
        TcpClient client = new TcpClient("127.0.0.1", chat.port(), new TcpListener() {
            @Override
            public void messageReceived(String msg) {
                received.add(msg);
            }

            @Override
            public void errReceived(int errorCode) {
                received.add("error " + errorCode);
            }
        });
        // Each message is one JSON line ending in a newline, with msgType 1 for login, 2 for
        // logout and 4 for the heartbeat.
        client.setmLoginMsg("{\"msgType\":1,\"roomId\":101,\"uid\":1001,\"nickname\":\"viewer\",\"uuid\":\"u1\"}\n");
        client.setHeartbeatMsg("{\"msgType\":4}\n");
        client.setLogoutMsg("{\"msgType\":2}\n");
        // run blocks, so it gets its own thread while the test reads replies.
        Thread runner = new Thread(client::run);
        runner.start();
        // The first reply after login is expected to carry status 2000901.
        assertEquals("{\"statusCode\":\"2000901\"}", next());

        chat.stop();
        String last;
        // Skips ordinary messages received before the loss. It stops at the first error or after 5
        // silent seconds, which yields "nothing" and fails the next check.
        do {
            last = next();
        } while (!last.startsWith("error") && !last.equals("nothing"));
        assertEquals("error 1", last);
        // The run loop, heartbeat included, must end within 5 seconds of reporting the error.
        runner.join(5000);
        assertFalse(runner.isAlive());
        client.logout();
    }

    @Test
    public void queuedGiftsGetOnePassWhileNotConnected() throws Exception {
        TcpClient client = new TcpClient("127.0.0.1", 1, new TcpListener() {
            @Override
            public void messageReceived(String msg) {
            }

            @Override
            public void errReceived(int errorCode) {
            }
        });
        // Queues one gift message before any connection exists.
        client.sendGiftMsg("{\"msgType\":6}\n");
        Thread sender = new Thread(client::sendQueueMsg);
        // Daemon thread, so a sender that never returns cannot keep the JVM running.
        sender.setDaemon(true);
        sender.start();
        // The single pass must end within 2 seconds while the client is not connected.
        sender.join(2000);
        assertFalse(sender.isAlive());
    }
}
