/*
 * Serves one fixed JSON answer over HTTP on the given host and port. start binds the server socket
 * and hands this object to a ConnectionAcceptor on a daemon listener thread, which can reach the
 * socket, the request executor and the temp file manager factory through these package-visible
 * fields. serve builds a Response for each request, and Response.send writes it as a whole
 * HTTP/1.1 reply.
 */
package cn.brivovia.live.business.pullup;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's small HTTP server on the device, in the NanoHTTPD style: it accepts on its server
 * socket, serves each connection on a thread of its request executor and answers each request
 * with the JSON that ResponseBuilder builds (result, message and the app's version name).
 */
public class NanoHTTPD {
    private final String hostname;
    private final int port;
    ServerSocket serverSocket;
    RequestExecutor requestExecutor = new DaemonThreadExecutor();
    TempFileManagerFactory tempFileManagerFactory = new DefaultTempFileManagerFactory(this);

    public NanoHTTPD(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public void start() throws IOException {
        // A new socket is made on each start; with port 0 the system picks a free port, which
        // getListeningPort then reports.
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(hostname, port));
        Thread listener = new Thread(new ConnectionAcceptor(this));
        // As a daemon, the listener thread does not keep the process alive.
        listener.setDaemon(true);
        listener.setName("NanoHttpd Main Listener");
        listener.start();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    public int getListeningPort() {
        return serverSocket.getLocalPort();
    }

    public Response serve(HttpSession session) {
        // The session is not read, so every request gets the same 200 answer.
        return new Response("200 OK", "application/json",
                ResponseBuilder.getInstance().buildResponseWithVersion(true, "ok", null).toString());
    }

    public static class Response {
        private final String status;
        private final String mimeType;
        private final String text;
        /**
         * Headers go out in the order they were first added; adding a name again replaces its
         * value.
         */
        private final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Response(String status, String mimeType, String text) {
            this.status = status;
            this.mimeType = mimeType;
            this.text = text;
        }

        public void addHeader(String name, String value) {
            headers.put(name, value);
        }

        void send(OutputStream outputStream) throws IOException {
            // Content-Length counts UTF-8 bytes, not chars: a text "é" is one char but two bytes,
            // so the header says 2.
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
            head.append("Content-Type: ").append(mimeType).append("; charset=utf-8\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
            outputStream.write(head.toString().getBytes(StandardCharsets.UTF_8));
            outputStream.write(body);
            outputStream.flush();
        }
    }
}
