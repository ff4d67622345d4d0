/*
 * Queues a "login" statistics event for delayed sending under the "ctUserBe" key.
 */
package cn.brivovia.live.business.account;

import cn.brivovia.live.common.stats2.StatsEventBuilder;
import cn.brivovia.live.common.stats2.StatsHelper;

public class LoginStatReporter {

	/**
	 * 上传登录统计
	 */
	public static void reportLogin() {
		reportStat(StatsEventBuilder.createWithEvent("login"));
	}

	/**
	 * Every event from this class goes through here, so they all share that key.
	 */
	private static void reportStat(StatsEventBuilder event) {
		StatsHelper.sendDelayed("ctUserBe", event);
	}
}
