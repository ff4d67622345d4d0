/*
 * Bridges TcpClient to a native TCP library that is loaded when this class is initialized.
 * Outgoing work goes through the native methods, while onStatusChange and handleMessage turn
 * connection changes and incoming frames into TcpClient state and TcpListener callbacks; both
 * return at once after logout. setTCPClient must have been called before either runs.
 */
package cn.brivovia.live.common.net.socket;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.GzipUtil;

public class TCPNativeInterface {
    static {
        System.loadLibrary("tcpclient");
    }
    public static final int SOCKET_DISCONNECTED = 0;
    public static final int SOCKET_CONNECTED = 1;

    private TcpClient mTcpClient;

    public native int nativeConnect(String ip, int port);
    public native int nativeSend(byte[] data, int dataLen, byte[] header, int headerLen);
    public native boolean nativeIsConnected();
    public native void nativeDisConnect();

    public void setTCPClient(TcpClient client) {
        mTcpClient = client;
    }

    public void onStatusChange(int status) {
        if (mTcpClient.isLogout()) // 已经下线，不回调
            return;
        if (status == SOCKET_DISCONNECTED) {
            mTcpClient.setConnectFlag(false);
            // Code 1 marks a lost or failed connection, the same code connectSvr reports.
            mTcpClient.tcpHanlder.errReceived(1);
        } else if (status == SOCKET_CONNECTED) {
            mTcpClient.setConnectFlag(true);
            mTcpClient.sendLoginMsg();
        }
    }

    public void handleMessage(byte[] data, int dataLen, byte[] header, int headerLen) {
        if (mTcpClient.isLogout()) // 已经下线，不回调
            return;
        try {
            String content = null;
            // Only the zip flag is read from the header; when it is set the payload is gunzipped
            // before UTF-8 decoding, and any failure here is reported as code 2.
            final boolean isZip = new MessageHeader(header).isZipped();
            if (isZip) {
                byte[] buf = GzipUtil.gzipDecompress(data);
                content = new String(buf, "UTF-8");
            } else {
                content = new String(data, "UTF-8");
            }
            mTcpClient.tcpHanlder.messageReceived(content);
        } catch (Exception e) {
            mTcpClient.tcpHanlder.errReceived(2);
            Logger2.logException(e);
        }
    }

}
