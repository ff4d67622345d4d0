/*
 * AppEnvironment.sendNotification calls onNotify on the main thread for each name registered.
 */
package cn.brivovia.genericframework.basic;

public interface EventObserver {

	void onNotify(Event event);

}
