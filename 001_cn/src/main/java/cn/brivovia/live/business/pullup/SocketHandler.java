/*
 * Serves one accepted connection. It builds an HttpSession from a new temp file manager and the
 * socket's streams, and runs it repeatedly until the socket closes. It then closes the output
 * stream, the input stream and the socket.
 */
package cn.brivovia.live.business.pullup;

import cn.brivovia.live.common.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * 客户处理类
 */
class SocketHandler implements Runnable {
    final ConnectionAcceptor acceptor;
    final Socket socket;
    final InputStream input;

    SocketHandler(ConnectionAcceptor acceptor, Socket socket, InputStream input) {
        this.acceptor = acceptor;
        this.socket = socket;
        this.input = input;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            final TempFileManager tempFileManager = acceptor.server.tempFileManagerFactory.create();
            final HttpSession session = new HttpSession(acceptor.server, tempFileManager, input, outputStream);
            // Each execute call handles one round on the connection. The loop stops only when the
            // socket is closed or an exception escapes.
            while (!socket.isClosed()) {
                session.execute();
            }
        } catch (Exception e) {
            // A SocketException whose message is "NanoHttpd Shutdown" marks a normal server stop
            // and is not logged; every other exception is logged.
            if (e instanceof SocketException && "NanoHttpd Shutdown".equals(e.getMessage())) {
                // expected on server shutdown, nothing to log
            } else {
                Logger2.error(e);
            }
        } finally {
            // Each close is wrapped on its own so that one failure does not skip the closes after
            // it.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                input.close();
            } catch (IOException ignored) {
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
