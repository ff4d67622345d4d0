package cn.brivovia.live.business.pullup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One connection's request: reads the request line and headers (names in lower case), has the
 * server answer it and sends the answer with the cookies to set. One request per connection: the
 * connection then ends as on shutdown.
 */
public class HttpSession {
    private final NanoHTTPD server;
    private final TempFileManager tempFileManager;
    private final BufferedReader input;
    private final OutputStream outputStream;

    public HttpSession(NanoHTTPD server, TempFileManager tempFileManager, InputStream inputStream, OutputStream outputStream) {
        this.server = server;
        this.tempFileManager = tempFileManager;
        this.input = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        this.outputStream = outputStream;
    }

    public void execute() throws IOException {
        try {
            if (input.readLine() == null) {
                throw new SocketException("NanoHttpd Shutdown");
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (String line = input.readLine(); line != null && !line.isEmpty(); line = input.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            CookieStore cookies = new CookieStore(server, headers);
            NanoHTTPD.Response response = server.serve(this);
            cookies.addCookieHeaders(response);
            response.send(outputStream);
        } finally {
            tempFileManager.clear();
        }
        throw new SocketException("NanoHttpd Shutdown");
    }
}
