/*
 * Builds ids from the current milliseconds and a shared counter that cycles through 1 to 9999; at
 * 123456789 ms and counter 7, getBigIntId gives 1234567890007 and getIntId gives 12345 + 7 =
 * 12352.
 */
package com.brivovia.swan.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

	public static AtomicInteger mCacheInt=new AtomicInteger(1);
	
	public static Long getBigIntId(){
		Long timeStamp=System.currentTimeMillis();
		Integer id=mCacheInt.getAndIncrement();
		if (mCacheInt.get()>9999) {
			mCacheInt.set(1);
		}
	    timeStamp=timeStamp*10000;
	    timeStamp+=id;
	    return timeStamp;
	}
	public static int getIntId(){
		Long timeStamp=System.currentTimeMillis();
		Integer id=mCacheInt.getAndIncrement();
		if (mCacheInt.get()>9999) {
			mCacheInt.set(1);
		}
	    timeStamp=timeStamp/10000;
	    timeStamp+=id;
	    return timeStamp.intValue();
	}
	
}
