/*
 * Runs a text-message session over the native TCP interface: run resolves and connects, then
 * blocks the calling thread in a loop that sends the heartbeat once more than 30 seconds have
 * passed since the last one, until logout or disconnection. The heartbeat, login and logout
 * strings must be set before run, since login is sent from the connected callback and each send
 * encodes its string as UTF-8 behind a default MessageHeader. Gift messages that the native send
 * rejects are queued for sendQueueMsg to retry. The two volatile flags are shared with the native
 * callback path, which clears the connect flag and so ends the loop.
 */
package cn.brivovia.live.common.net.socket;

import cn.brivovia.live.common.log.Logger2;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TcpClient {
    private static final int HEARTBEAT_TIME = 30 * 1000;
    private static final int THREAD_SLEEP_TIME = 10;
    private static final String TAG = "TcpClient";

    public static final int FIRST_DELAY_TIME_CONNECT = 300;
    public static final int DELAY_TIME_CONNECT = 2000;

    private final int MSG_HEART = 0;
    private final int MSG_GIFT = 1;
    private final int MSG_OTHER = 2;
    private String mIp;
    private int mPort;
    private TCPNativeInterface mClient;

    private volatile boolean mIsLogout = false;
    private String mHeartbeatMsg;//心跳信息
    private String mLoginMsg;//登录信息
    private String mLogoutMsg;//下线消息
    private ConcurrentLinkedQueue<String> mMsgQueue;
    public TcpListener tcpHanlder = null;
    private volatile boolean mConnectFlag;//连接flag
    private long mLastSendHeartBeatTime;

    public TcpClient(String ip, int port, TcpListener tcpHandler) {
        mIp = ip;
        mPort = port;
        tcpHanlder = tcpHandler;

        mIsLogout = false;
        mConnectFlag = false;
        // Starting the clock here delays the first heartbeat by a full interval after
        // construction.
        mLastSendHeartBeatTime = System.currentTimeMillis();

        mMsgQueue = new ConcurrentLinkedQueue<String>();
        mMsgQueue.clear();
        mClient = new TCPNativeInterface();
        mClient.setTCPClient(this);
    }

    public void run() {
        connectSvr();
        heartbeatMsg();
    }

    public boolean isLogout() {
        return mIsLogout;
    }

    public void setHeartbeatMsg(String msg) {
        mHeartbeatMsg = msg;
    }

    public void setmLoginMsg(String loginMsg) {
        mLoginMsg = loginMsg;
    }

    public void setLogoutMsg(String mLogoutMsg) {
        this.mLogoutMsg = mLogoutMsg;
    }

    public boolean connectSvr() {
        boolean isconnected = true;
        try {
            // Resolves a host name to a numeric address string before the native connect; the
            // method returns false only when this or the native call throws, after reporting code
            // 1 to the listener.
            final InetAddress netIP = InetAddress.getByName(mIp);
            final String ip = netIP.getHostAddress();
            mClient.nativeConnect(ip,mPort);
            mConnectFlag = true;
        } catch (Exception e) {
            tcpHanlder.errReceived(1);
            Logger2.logError(e.getMessage() + e.getStackTrace());
            isconnected = false;
        }
        return isconnected;
    }

    public void setConnectFlag(boolean flag) {
        mConnectFlag = flag;
    }

    public void disConnect() {
        if (mClient.nativeIsConnected()){
            mClient.nativeDisConnect();
        }
    }

    public void logout() {
        // Set first so that native callbacks arriving during teardown are ignored and the
        // heartbeat loop exits; mClient is cleared last, after the logout message has gone out.
        mIsLogout = true;
        sendLogoutMsg();
        mMsgQueue.clear();
        disConnect();
        mClient = null;
    }

    public void heartbeatMsg() {
        while (!mIsLogout && mConnectFlag) {
            try {
                Thread.sleep(THREAD_SLEEP_TIME);
                sendHeartbeatMsg();
            } catch (Exception e) {
                Logger2.logError(e.getMessage() + e.getStackTrace());
            }
        }
    }

    private void sendHeartbeatMsg() {
        long currentTime = System.currentTimeMillis();
        // Example: with the last send at 1000 ms, this returns through 31000 ms and the heartbeat
        // goes out on the first 10 ms poll at 31001 or later.
        if (mLastSendHeartBeatTime + HEARTBEAT_TIME >= currentTime) // 没过上次心跳30s
            return;
        sendMsg(mHeartbeatMsg, MSG_HEART);
        mLastSendHeartBeatTime = currentTime;
    }

    public void sendQueueMsg() {
        // A gift that fails again is offered back onto the queue by sendMsg, so this loop makes
        // one pass over the messages that were queued when it started.
        int count = mMsgQueue.size();
        while (count-- > 0 && !mMsgQueue.isEmpty()) {
            String msg = mMsgQueue.poll();
            sendGiftMsg(msg);
        }
    }

    public void sendGeneralMsg(String msg) {
        sendMsg(msg, MSG_OTHER);
    }

    public void sendGiftMsg(String msg) {
        sendMsg(msg, MSG_GIFT);
    }

    public void sendLoginMsg() {
        sendMsg(mLoginMsg, MSG_OTHER);
    }

    private void sendLogoutMsg() {
        sendMsg(mLogoutMsg, MSG_OTHER);
    }

    public void sendMsg(String msg , int type) {
        try {
            final MessageHeader header = new MessageHeader();
            final byte[] msgBuffer = msg.getBytes("utf-8");
            final byte[] headerBuffer = header.toBytes();
            final int result = mClient.nativeSend(msgBuffer, msgBuffer.length, headerBuffer, headerBuffer.length);
            // A nonzero native result counts as failure; only MSG_GIFT messages are kept, while
            // heartbeat, login and general messages are dropped. Exceptions, including one from a
            // null message string, are logged and swallowed.
            if (result != 0 && type == MSG_GIFT) {
                mMsgQueue.offer(msg); // 将礼物消息缓存下来
            }
        } catch (Exception e) {
            Logger2.logError(e.getMessage() + e.getStackTrace());
        }
    }
}
