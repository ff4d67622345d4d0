/*
 * Runnable used by StatsHelper.sendDelayed: it passes a prepared event to WaEntry.a with false as
 * the second argument, and logs any exception so it does not escape to whatever runs the task.
 */
package cn.brivovia.live.common.stats2;

import cn.brivovia.live.common.log.Logger2;

import com.wa.base.wa.WaEntry;

final class StatsEventTask implements Runnable {

	final String eventName;
	final StatsEventBuilder params;

	StatsEventTask(String eventName, StatsEventBuilder sendParam) {
		this.params = sendParam;
		this.eventName = eventName;

	}

	@Override
	public void run() {
		try {
			WaEntry.a(eventName, false, params.getWaInstance());
		} catch (Exception e) {
			Logger2.error(e);
		}
	}
}
