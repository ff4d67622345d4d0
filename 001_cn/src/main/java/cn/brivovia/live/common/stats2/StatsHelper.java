/*
 * Static entry points for app stats. init attaches a StatsAdapter to the library base class and
 * schedules StatsPeriodicTask, but only in the main process. The send methods pass an event
 * builder's object to WaEntry at once or 2 s later. markTime with elapsedSince, and countEvent
 * with takeEventCount, keep per-name start times and counts in two static maps capped at about
 * 1000 entries.
 */
package cn.brivovia.live.common.stats2;

import android.app.Application;

import cn.brivovia.live.common.ProcessChecker;
import cn.brivovia.live.common.ThreadUtil;
import cn.brivovia.live.common.log.Logger2;

import com.wa.base.wa.WaEntry;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StatsHelper {

	// 记录开始时间，和elapsedSince配合使用，计算时间差
	private static HashMap<String, Long> timeMarks = new HashMap<String, Long>();

	/**
	 * 给指定的事件累加计数，和takeEventCount配合使用，调用的时候传入事件名称
	 */
	private static HashMap<String, AtomicInteger> eventCounts = new HashMap<String, AtomicInteger>();

	public static void init(Application application) {
		if (ProcessChecker.isMainProcess()) {
			com.wa.base.wa.a.a.a(application, new StatsAdapter());
			// StatsPeriodicTask loops until interrupted, so it is scheduled once here, 2000 ms
			// after init.
			ThreadUtil.runDelayed(2000L, new StatsPeriodicTask(application));
		}
	}

	/**
	 * 发送事件
	 * 
	 * @param eventId
	 *            事件的唯一ID
	 * @param paramsBuilder
	 *            事件属性
	 * 
	 * @see StatsEventBuilder#create()
	 */
	public static void sendEvent(String eventId, StatsEventBuilder paramsBuilder) {
		// A null paramsBuilder throws NullPointerException here; it is caught and logged, and
		// nothing is sent.
		try {
			WaEntry.a(eventId, true, paramsBuilder.getWaInstance());
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	public static void sendPageView(String pageName) {
		try {
			StatsEventBuilder builder = StatsEventBuilder.create();
			builder.setParam("pg", pageName);
			// The page name is stored under "pg" and sent in the "pageview" category registered by
			// StatsAdapter.
			WaEntry.b("pageview", true, builder.getWaInstance());
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * 延时2秒发送统计数据。
	 */
	public static void sendDelayed(String eventId,
			StatsEventBuilder paramsBuilder) {
		ThreadUtil.runDelayed(2000L, new StatsEventTask(eventId, paramsBuilder));
	}

	/**
	 * 记录指定标识的时间
	 * 
	 * @param mark
	 *            时间记录的标识
	 */
	public static void markTime(String mark) {
		// Once more than 1000 marks are held, all of them are discarded before the new one is
		// stored, so elapsedSince returns null for any earlier mark.
		if (timeMarks.size() > 1000) {
			Logger2.warn("WalogHelper timeMap is too large");
			timeMarks.clear();
		}
		timeMarks.put(mark, System.currentTimeMillis());
	}

	/**
	 * 返回已过去的时间差
	 * 
	 * @param mark
	 *            时间记录的标识
	 * @return 返回距离上次markTime已过去的时间(毫秒)，没有记录时返回null
	 */
	public static Long elapsedSince(String mark) {
		// Each mark is used once: for a mark taken at 1000 ms and read at 1350 ms, this returns
		// 350 and removes the entry, so a second read returns null until markTime runs again.
		if (!timeMarks.containsKey(mark)) {
			return null;
		}

		Long start = timeMarks.get(mark);
		Long elapse = System.currentTimeMillis() - start;
		timeMarks.remove(mark);
		return elapse;
	}

	/**
	 * 如果单次事件中，需要累加次数统计
	 */
	public static void countEvent(String eventName) {
		// Past 1000 names the whole map is cleared, and the name passed in this call is not
		// recorded.
		if (eventCounts.size() > 1000) {
			Logger2.warn("WalogHelper evCountMap is too large");
			eventCounts.clear();
		} else if (!eventCounts.containsKey(eventName)) {
			eventCounts.put(eventName, new AtomicInteger(0));
		} else {
			eventCounts.get(eventName).getAndIncrement();
		}
	}

	/**
	 * 取得事件计数
	 */
	public static Integer takeEventCount(String eventName) {
		// Reading removes the entry, so the next read starts again; unknown names give 0.
		Integer count = 0;
		if (eventCounts.containsKey(eventName)) {
			AtomicInteger countVar = eventCounts.get(eventName);
			eventCounts.remove(eventName);
			count = countVar.get();
		}
		return count;
	}

}
