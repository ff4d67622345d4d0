/*
 * Collects the settings for one ByteArrayRequest and builds it; the setters return the builder so
 * calls can be chained before build.
 */
package cn.brivovia.live.common.net.http;

import com.android.volley.Request.Priority;
import com.android.volley.Response;

public class RequestBuilder {
	private byte[] body = null;
	/**
	 * Each attempt waits 2500 ms unless setTimeoutMs is called.
	 */
	private int timeoutMs = 2500;
	/**
	 * No setter changes maxRetries or shouldCache, so each built request makes one attempt with no
	 * retry and caching off.
	 */
	private int maxRetries = 0;
	private Priority priority = Priority.NORMAL;
	private boolean shouldCache;
	private String url;
	private Response.Listener<byte[]> listener;
	private Response.ErrorListener errorListener;
	public RequestBuilder(String url, byte[] body,
			Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
		this.url = url;
		this.body = body;
		this.listener = listener;
		this.errorListener = errorListener;
	}
	
	public RequestBuilder setTimeoutMs(int timeoutMs){
		this.timeoutMs = timeoutMs;
		return this;
	}
	
	public RequestBuilder setPriority(Priority priority){
		this.priority = priority;
		return this;
	}
	
	public ByteArrayRequest build(){
		return new ByteArrayRequest(url, body, listener, errorListener, timeoutMs, maxRetries, priority, shouldCache);
	}
}
