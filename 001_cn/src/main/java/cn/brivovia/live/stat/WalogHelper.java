/*
 * Wraps the stat sender so send exceptions are logged instead of thrown, and keeps two static maps
 * keyed by caller-chosen names. markStart stores a start time that takeElapsed reads once;
 * incrementCount bumps a counter that takeCount reads once. Each take call removes its entry, so a
 * second take for the same name gives null or 0. Both maps are plain HashMaps used without
 * locking.
 */
package cn.brivovia.live.stat;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.log.event.StatEvent;
import cn.brivovia.library.stat.log.event.StatSender;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 简单封装的统计帮助类
 * 建议所有的协助类方法定义在这里
 */
public final class WalogHelper {

    /**
     * Start times in epoch milliseconds, one per name; marking the same name again overwrites the
     * earlier time.
     */
    private static HashMap<String, Long> timeMap = new HashMap<String, Long>();
    private static HashMap<String, AtomicInteger> evCountMap = new HashMap<String, AtomicInteger>();

    /**
     * 直接发送当前的这个事件数据
     */
    public static void sendStat(String evid, StatEvent ev) {
        try {
            StatSender.send(evid, ev);
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }


    /**
     * 记住该标记的开始时间，之后用takeElapsed取一次经过的时间
     */
    public static void markStart(String timeName) {
        // Past 1000 pending marks, all are dropped and only this call's mark is kept.
        if (timeMap.size() > 1000) {
            StatLogger.warn("WalogHelper timeMap is too large");
            timeMap.clear();
        }
        timeMap.put(timeName, System.currentTimeMillis());
    }

    /**
     * 查询该标记已经过去了多少时间
     */
    public static Long takeElapsed(String timeName) {
        if (!timeMap.containsKey(timeName)) {
            return null;
        }
        Long time = timeMap.get(timeName);
        // Wall-clock difference in milliseconds; marked at 1000 and taken at 1250 gives 250.
        Long result = System.currentTimeMillis() - time;
        timeMap.remove(timeName);
        return result;
    }


    /**
     * 自动对同种类型的事件计数
     */
    public static void incrementCount(String cntName) {
        // Same 1000-entry cap as markStart, but here the map is cleared and this call is not counted.
        if (evCountMap.size() > 1000) {
            StatLogger.warn("WalogHelper evCountMap is too large");
            evCountMap.clear();
        } else {
            if (!evCountMap.containsKey(cntName)) {
                // The first call for a name stores 0, not 1, so three calls followed by takeCount
                // give 2.
                evCountMap.put(cntName, new AtomicInteger(0));
            } else {
                evCountMap.get(cntName).getAndIncrement();
            }
        }
    }

    /**
     * 取得该计数值
     */
    public static Integer takeCount(String cntName) {
        // A name never counted, or already taken, yields 0 rather than null, unlike takeElapsed.
        int cnt = 0;
        if (evCountMap.containsKey(cntName)) {
            AtomicInteger mCnt = evCountMap.get(cntName);
            evCountMap.remove(cntName);
            cnt = mCnt.get();
        }
        return cnt;
    }
}
