/*
 * Adds usage statistics to the activity base: each resume sends a page view and may start a new
 * session id, and each pause sends how long the activity stayed in the foreground, tagged with
 * that session id.
 */
package cn.brivovia.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.stats2.StatsEventBuilder;
import cn.brivovia.live.common.stats2.StatsHelper;

public class BaseActivityWrapper extends SimpleActivityWrapper {
	private long startTime = 0;
	private long endTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void updateStartId() {
		// A new session id is taken only after an earlier pause and a gap over 60000 ms; e.g.
		// paused at 100000 and resumed at 170000 gives 70000, so startId becomes the current time.
		if (endTime > 0 && startTime - endTime > 60000) {
			MyApplication.getInstance().setStartId(System.currentTimeMillis());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();
		updateStartId();

		Fragment currentFragment = getCurrentFragment();
		if (currentFragment != null) {
			StatsHelper.sendPageView(currentFragment.getClass().getSimpleName());
		} else {
			StatsHelper.sendPageView(this.getClass().getSimpleName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		endTime = System.currentTimeMillis();
		long useTime = endTime - startTime;
		
		StatsEventBuilder statsEvent = StatsEventBuilder.createWithEvent("action_use_time");
		statsEvent.setParam("use_time", String.valueOf(useTime));
		statsEvent.setParam("pg", this.getClass().getName());
		statsEvent.setParam("start_id", String.valueOf(MyApplication.getInstance().getStartId()));
		StatsHelper.sendEvent("ctUserBe", statsEvent);

	}
}
