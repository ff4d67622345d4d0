/*
 * Posts JSON request envelopes through one shared AsyncHttpClient, which is configured once when
 * the class loads. getJson wraps the caller's data in a BaseRequest with a fresh id and serialises
 * it with Gson. It then passes the text through safeGuardEncode and posts the UTF-8 bytes as
 * application/json with the given callback. The post is asynchronous, so the returned id is
 * available before any response and lets the caller relate the callback to its request.
 */
package com.brivovia.swan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.brivovia.swan.bean.Result;
import com.brivovia.swan.http.callback.JsonCallBack;
import com.brivovia.swan.http.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;

public final class AsyncHttpUtil {
    
    private final static String TAG = AsyncHttpUtil.class.getSimpleName();

    public final static AsyncHttpClient client = new AsyncHttpClient();
    
    /**
     * Passed to AsyncHttpClient.setTimeout, which takes milliseconds, so this is five seconds.
     */
    private final static Integer TIME_OUT = 5000;
    static {
	client.setTimeout(TIME_OUT);
	// Registers plain http on port 80 and https on 443 with the shared SSL socket factory; if any
	// step throws, the error is logged and the client keeps the timeout set above.
	try {
	    SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	    SchemeRegistry registry = client.getHttpClient().getConnectionManager().getSchemeRegistry();
	    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    registry.register(new Scheme("https", sf, 443));
	    client.setSSLSocketFactory(sf);
	} catch (Exception e) {
	    Logger.error(TAG, e, "Failed to init AsyncHttpClient.");
	}
    }

    public static String getJson(Context context, String url,Map<String, Object> data,JsonCallBack<Result> action) {
	// Locking on the shared client makes envelope building and enqueuing happen one call at a time
	// across threads; the response is handled later, outside the lock.
	synchronized (client) {
	    BaseRequest baseRequest = new BaseRequest(context);
	    baseRequest.id = "" + IdGenerator.getBigIntId();
	    baseRequest.data = data;
	    com.google.gson.Gson gson = new com.google.gson.Gson();
	    String reportContent = gson.toJson(baseRequest);
	    Logger.debug(context, TAG, "Before encrypt, url=%s, reportContent=%s.", url, reportContent);

	    // 加密处理
	    reportContent = safeGuardEncode(context, reportContent);
	    Logger.debug(context, TAG, "After encrypt, url=%s, reportContent=%s.", url, reportContent);

	    HttpEntity entity;
	    try {
		// The bytes posted are the encoded text, which is an empty string when encryption threw.
		entity = new ByteArrayEntity(reportContent.getBytes("UTF-8"));
		client.post(context, url, entity, "application/json", action);
	    } catch (UnsupportedEncodingException e) {
		throw AsyncHttpUtil.<RuntimeException>sneakyThrow(e);
	    }
	    return baseRequest.id;
	}
    }
    
    
    /**
     * Reads the key stored under "wsg_key", defaulting to empty. If the security manager or its
     * encryption component is null, the content is returned unchanged, and a SecException yields
     * an empty string.
     */
    private static String safeGuardEncode(Context context, String reportContent) {
	SharedPreferences prefs = context.getSharedPreferences("SwanSDK", 0x0004);
	IStaticDataEncryptComponent staticDataEncryptComp = null;
	try {
	    String wsgKey = prefs.getString("wsg_key", "");
	    SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
	    if (securityGuardManager != null) {
		staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
		if (staticDataEncryptComp != null) {
		    reportContent = staticDataEncryptComp.staticSafeEncrypt(16, wsgKey, reportContent, "1d8b");
		}
	    }
	} catch (SecException e) {
	    Logger.error(TAG, e, "Failed to encrypt reportContent.");
	    reportContent = "";
	}
	return reportContent;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	// The unchecked cast lets the original checked exception propagate as it is; the return type
	// exists only so callers can write throw for flow analysis.
	throw (T) thrown;
    }
    
}
