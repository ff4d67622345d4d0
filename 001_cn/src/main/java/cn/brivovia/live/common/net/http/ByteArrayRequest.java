/*
 * POSTs a raw byte body through Volley and passes the raw response bytes to the listener, if one
 * was given; timeout, retries, priority and caching are fixed at construction.
 */
package cn.brivovia.live.common.net.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]>{
	private byte[] body;
	private Response.Listener<byte[]> listener;
	private Priority priority;
	
	public ByteArrayRequest(String url, byte[] body, Response.Listener<byte[]> listener, Response.ErrorListener errorListener,int timeoutMs, int retries, Priority priority, boolean shouldCache) {
		super(Method.POST, url, errorListener);
		this.body = body;
		this.listener = listener;
		this.priority = priority;
		
		// Volley's DefaultRetryPolicy adds the timeout times the multiplier on each retry, so 1.0f
		// doubles it: 2500 ms becomes 5000 ms for the second attempt.
		setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retries, 1.0f));
		setShouldCache(shouldCache);
	}
	
	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		if (response == null)
			return null;
		else
			return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
			
	}

	@Override
	protected void deliverResponse(byte[] response) {
		if(listener != null){
			listener.onResponse(response);
		}
	}

	@Override
	public byte[] getBody(){
		return body;
	}
	
	@Override
	public Priority getPriority(){
		return priority;
	}
	
	@Override
	public Map<String, String> getHeaders(){
		Map<String, String> headers = new HashMap<String, String>();
		// A fresh map is built on each call, so every request asks the server to close the
		// connection after replying.
		headers.put("Connection", "close");
		return headers;
	} 
}
