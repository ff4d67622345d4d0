/*
 * Parses the request's "cookie" header into name/value pairs exposed by name through iteration. It
 * also writes its Cookie list to a response as Set-Cookie headers.
 */
package cn.brivovia.live.business.pullup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieStore implements Iterable<String> {
    final NanoHTTPD server;
    private HashMap<String, String> cookieValues;
    private ArrayList<Cookie> cookies;

    public CookieStore(NanoHTTPD server, Map headers) {
        this.server = server;
        cookieValues = new HashMap<>();
        cookies = new ArrayList<Cookie>();
        String cookieHeader = (String) headers.get("cookie");
        if (cookieHeader != null) {
            // For example, "a=1; b=2" gives a→1 and b→2. A piece like "c=x=y" or "d" splits into
            // something other than two parts and is dropped, and a repeated name keeps its last
            // value.
            String[] splitCookie = cookieHeader.split(";");
            for (String cookie : splitCookie) {
                String[] cookieValue = cookie.trim().split("=");
                if (cookieValue.length == 2) {
                    cookieValues.put(cookieValue[0], cookieValue[1]);
                }
            }
        }
    }

    @Override
    public Iterator<String> iterator() {
        return this.cookieValues.keySet().iterator();
    }

    /**
     * Adds one Set-Cookie header per entry in cookies, in list order.
     */
    public void addCookieHeaders(NanoHTTPD.Response response) {
        for (Cookie cookie : cookies) {
            response.addHeader("Set-Cookie", cookie.getHeader());
        }
    }
}
