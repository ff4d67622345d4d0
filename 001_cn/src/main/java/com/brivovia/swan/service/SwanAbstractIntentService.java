/*
 * Adapts push-service callbacks to four abstract hooks that a subclass implements, then reports
 * registration, unregistration and message arrival through SwanManager. Each callback runs the
 * subclass hook first, so a hook that throws skips the report. That exception is logged rather
 * than propagated, except in onError, which has no catch.
 */
package com.brivovia.swan.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.brivovia.swan.SwanManager;
import com.brivovia.swan.bean.Message;
import com.brivovia.swan.util.Logger;
import com.taobao.agoo.TaobaoBaseIntentService;

public abstract class SwanAbstractIntentService extends TaobaoBaseIntentService {
    
    private static final String TAG = SwanAbstractIntentService.class.getSimpleName();
    

    public abstract void swanOnError(Context context, String errorMessage);

    public abstract void swanOnMessage(Context context, Intent intent);

    public abstract void swanOnRegistered(Context context, String s);

    public abstract void swanOnUnregistered(Context context, String s);
    
    
    @Override
    protected void onError(Context context, String errorMessage) {
	swanOnError(context, errorMessage);
    }

    @Override
    protected void onRegistered(Context context, String s) {
	try {
	    Logger.debug(context, TAG, "Run onRegistered.");
	    
	    swanOnRegistered(context, s);
            SwanManager.reportRegister(context, s);
	} catch (Exception e) {
	    Logger.error(TAG, e, "Failed to onRegistered.");
	}
    }

    @Override
    protected void onUnregistered(Context context, String s) {
	try {
	    Logger.debug(context, TAG, "Run onUnregistered.");
	    
	    swanOnUnregistered(context, s);
	    SwanManager.reportDisRegister(context, s);
	} catch (Exception e) {
	    Logger.error(TAG, e, "Failed to onUnregistered.");
	}
    }
    
    @Override
    protected void onMessage(Context context, Intent intent) {
	try {
	    Logger.debug(context, TAG, "Run onMessage.");
	    swanOnMessage(context, intent);
	    // The payload is read from the "body" extra only after the hook has run, so the hook sees
	    // the intent before any parsing.
	    String swanMessage = intent.getStringExtra("body");
	    if(TextUtils.isEmpty(swanMessage)) {
		Logger.debug(context, TAG, "A message delivered, but content is empty.");
	    } else {
		Logger.debug(context, TAG, "A message delivered, content=%s.", swanMessage);
		// A body of only whitespace passes the emptiness check but parses to null, so the
		// following toString throws and the failure is logged.
		Message msgObj = parseMessage(swanMessage);
		Logger.debug(context, TAG, "Success to parse a message, msgObj=%s.", msgObj.toString());

		// Ext values are cast to String, and a missing entry yields 0 for id and type and null for
		// the job tag. For example, swanMsgId "123" and swanMsgType "2" report 123 and 2. A
		// non-numeric id or a value that is not a String throws, and then nothing is reported.
		String swanMsgIdObj = (String)msgObj.getExts().get("swanMsgId");
		long swanMsgId = swanMsgIdObj != null ? Long.valueOf(swanMsgIdObj.toString()) : 0;
		String swanMsgTypeObj = (String)msgObj.getExts().get("swanMsgType");
		int swanMsgType = swanMsgTypeObj != null ? Integer.valueOf(swanMsgTypeObj.toString()) : 0;
		String swanJobTag = (String)msgObj.getExts().get("Job_Tag");

		SwanManager.reportMsgArrive(context, swanMsgId, swanMsgType, swanJobTag);
	    }
	} catch (Exception e) {
	    Logger.error(TAG, e, "Failed to report msgArrive.");
	}
    }
    
    private Message parseMessage(String swanMessage) {
	GsonBuilder builder = new GsonBuilder();
	builder.setLongSerializationPolicy(LongSerializationPolicy.DEFAULT);
	Gson gson = builder.create();
	
	Message msgObj = gson.fromJson(swanMessage, Message.class);
	return msgObj;
    }
    
}
