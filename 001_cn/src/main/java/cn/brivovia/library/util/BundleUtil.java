package cn.brivovia.library.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Page arguments and the parameters of page urls.
 */
public final class BundleUtil {

    private BundleUtil() {
    }

    /**
     * The arguments of a page: the given bundle (or a new one), with the extra values as strings,
     * and the url and the origin under "url" and "from" when they are given.
     */
    public static Bundle buildBundle(Bundle bundle, JSONObject extra, String url, String from) {
        Bundle result = bundle != null ? bundle : new Bundle();
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.putString(key, extra.optString(key));
            }
        }
        if (url != null) {
            result.putString("url", url);
        }
        if (from != null) {
            result.putString("from", from);
        }
        return result;
    }

    /**
     * The query parameters of a url as a JSON object (empty for a url without query); decode
     * turns %xx escapes and '+' back into text.
     */
    public static JSONObject parseUrl(String url, boolean decode) {
        JSONObject params = new JSONObject();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                try {
                    key = URLDecoder.decode(key, "UTF-8");
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // kept as it is
                }
            }
            if (!params.has(key)) {
                ScreenUtil.put(params, key, value);
            }
        }
        return params;
    }
}
