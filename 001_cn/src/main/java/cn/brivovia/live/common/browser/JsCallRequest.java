/*
 * Builds a call request from JSON: the class name, the method name and an optional args object.
 */
package cn.brivovia.live.common.browser;

import cn.brivovia.live.common.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallRequest {
	private String clz;
	private String method;
	private JSONObject args;
	public String getClz() {
		return clz;
	}
	public String getMethod() {
		return method;
	}
	public JSONObject getArgs() {
		return args;
	}

	public JsCallRequest(JSONObject jsoc){
		// A missing clz or method is logged and leaves the remaining fields null, and an args
		// value that is not an object leaves args null.
		try {
			clz=jsoc.get("clz").toString();
			method=jsoc.get("method").toString();
			if(jsoc.has("args")){
				args = jsoc.getJSONObject("args");
			}
		} catch (JSONException e) {
			Logger2.error(e);
		}

	}

	
	
}
