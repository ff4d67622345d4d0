/*
 * Accept loop for the embedded HTTP server. It takes connections from the server socket and passes
 * each one, wrapped in a SocketHandler, to the server's request executor.
 */
package cn.brivovia.live.business.pullup;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * 侦听线程
 */
class ConnectionAcceptor implements Runnable {
    final NanoHTTPD server;

    ConnectionAcceptor(NanoHTTPD server) {
        this.server = server;
    }

    @Override
    public void run() {
        // The do-while runs accept at least once. IOExceptions are swallowed, and the loop ends
        // only after the server socket is closed.
        do {
            try {
                final Socket finalAccept = server.serverSocket.accept();
                // Reads on the accepted socket time out after 5000 ms.
                finalAccept.setSoTimeout(5000);
                final InputStream inputStream = finalAccept.getInputStream();
                if (null == inputStream) {
                    try {
                        finalAccept.close();
                    } catch (IOException ignored) {
                    }
                } else {
                    server.requestExecutor.execute(new SocketHandler(this, finalAccept, inputStream));
                }
            } catch (IOException e) {
            }
        } while (!server.serverSocket.isClosed());
    }


}
