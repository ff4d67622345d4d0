/*
 * Runs as an endless background loop that wakes every 10 s while a network is available. On a
 * short cycle it triggers WaEntry and a StatsClient flush. On a longer cycle it also uploads
 * StatsClient's three caches. It ends only when interrupted during sleep.
 */
package cn.brivovia.live.common.stats2;

import android.app.Application;

import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.common.util.NetworkUtil;

import com.wa.base.wa.WaEntry;

final class StatsPeriodicTask implements Runnable {

	final Application app;

	StatsPeriodicTask(Application app) {
		this.app = app;

	}

	@Override
	public void run() {
		int shortCount = 0;
		int longCount = 0;
		while (true) {
			try {
				Thread.sleep(10 * 1000);
			} catch (InterruptedException e) {
				break;
			}

			// The long threshold is 12 on Wi-Fi and 18 on other networks. With no network the tick
			// is skipped before either counter moves, so offline time does not count. The
			// threshold is read on every tick, so a network change takes effect mid-count.
			int longThreshold = 12;
			if (NetworkUtil.isWifi(app)) {
				longThreshold = 12;
			} else if (NetworkUtil.isNetworkAvailable(app)) {
				longThreshold = 18;
			} else {
				continue;
			}
			// 比较的是自增前的计数
			if (shortCount++ >= 6) {
				WaEntry.a(2);
				StatsClient.getInstance().flush();
				shortCount = 0;
			}

			if (longCount++ >= longThreshold) {
				long foreTime = System.currentTimeMillis()
						- com.wa.base.wa.c.a.g();
				com.wa.base.wa.e.a.a(foreTime);
				com.wa.base.wa.a.a.l().a(0L);
				WaEntry.a(1);
				StatsClient.getInstance().uploadCacheTwo();
				StatsClient.getInstance().uploadCacheThree();
				StatsClient.getInstance().uploadCacheOne();
				longCount = 0;
			}
		}
	}
}
