/*
 * Receives decoded text frames and numeric error codes from the client.
 */
package cn.brivovia.live.common.net.socket;

public interface TcpListener {
    public void messageReceived(String msg);
    public void errReceived(int errorCode);
}
