package com.brivovia.swan.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.brivovia.swan.http.response.CommonResponse;

import java.lang.reflect.Type;

public abstract class JsonCallBack<T> extends BaseJsonHttpResponseHandler<T>{
	private Type type;

	public JsonCallBack(Type type) {
		super();
		this.type = type;
	}

	@Override
	public T parseResponse(String string, boolean abool) {
		CommonResponse<T> commonResponse = null;
		T res = null;
		// A null or blank body gives null without parsing.
		if(string != null && !string.trim().equals("")){
			Log.i("test",""+string);
			try{
				// type must describe a CommonResponse of T; any parse exception is rethrown
				// so that the failure callback is invoked.
				commonResponse = (CommonResponse<T>) new Gson().fromJson(string, type);
			}catch(Exception e){
				throw new RuntimeException(e);
			}
			res = commonResponse.getData();
		}
		return res;
	}
 
}
