/*
 * Builds video playback statistics events with StatsEventBuilder and sends each one through
 * StatsHelper. Every public method creates one builder with a fixed event name, copies its
 * arguments in as string parameters, and passes it to send. The timed and stall reports send
 * nothing when the room id or the measured value is null.
 */
package cn.brivovia.live.business.liveapi;

import cn.brivovia.live.common.stats2.StatsEventBuilder;
import cn.brivovia.live.common.stats2.StatsHelper;

import java.util.HashMap;

/**
 * 视频播放统计上报
 */
public class VideoStatsReporter {

    /**
     * The event's parameters are exactly the map entries, so {"fps":"30"} yields a single
     * parameter fps=30. A null or empty map sends nothing.
     */
    public static void reportExtras(HashMap<String, String> extras) {
        if (extras != null && extras.size() > 0) {
            final StatsEventBuilder statsEventBuilder = StatsEventBuilder.createWithEvent("action_video_static");

            for (String key : extras.keySet()) {
                statsEventBuilder.setParam(key, extras.get(key));
            }
            send(statsEventBuilder);
        }
    }


    /**
     * Unlike the other reports, this one has no null check: String.valueOf on a null room id
     * produces the text "null", which is then sent as video_room_id.
     */
    public static void reportLoadFailed(Integer videoRoomId, String templateName, String url) {
        final StatsEventBuilder statsEventBuilder = StatsEventBuilder.createWithEvent("action_video_load_failed");
        statsEventBuilder.setParam("video_room_id", String.valueOf(videoRoomId));
        statsEventBuilder.setParam("template_name", templateName);
        statsEventBuilder.setParam("url", url);
        send(statsEventBuilder);
    }

    /**
     * 记录视频加载等待时间
     */
    public static void reportLoadWaitTime(Integer videoRoomId, Long loadTime, String templateName,String cdnIp, String cdnNode, String url) {
        // For example, videoRoomId 12 and loadTime 850 send video_room_id=12 and
        // video_load_wait_time=850. If either value is null, no event is built.
        if (videoRoomId != null && loadTime != null) {
            final StatsEventBuilder statsEventBuilder = StatsEventBuilder.createWithEvent("action_video_load_wait_time_new");
            statsEventBuilder.setParam("video_room_id", String.valueOf(videoRoomId));
            statsEventBuilder.setParam("video_load_wait_time", String.valueOf(loadTime));
            statsEventBuilder.setParam("template_name", templateName);
            statsEventBuilder.setParam("cdnIp", cdnIp);
            statsEventBuilder.setParam("cdnNode", cdnNode);
            statsEventBuilder.setParam("url", url);
            send(statsEventBuilder);
        }
    }

    /**
     * 记录视频观看时间
     */
    public static void reportViewTime(Integer videoRoomId, Long viewTime, String templateName,String cdnIp, String cdnNode, String url) {
        // Sends the watch duration as video_view_time under the event name on the next line, and
        // only when the room id and the duration are both non-null.
        if (videoRoomId != null && viewTime != null) {
            final StatsEventBuilder statsEventBuilder = StatsEventBuilder.createWithEvent("action_video_load_wait_time_new");
            statsEventBuilder.setParam("video_room_id", String.valueOf(videoRoomId));
            statsEventBuilder.setParam("video_view_time", String.valueOf(viewTime));
            statsEventBuilder.setParam("template_name", templateName);
            statsEventBuilder.setParam("cdnIp", cdnIp);
            statsEventBuilder.setParam("cdnNode", cdnNode);
            statsEventBuilder.setParam("url", url);
            send(statsEventBuilder);
        }
    }


    /**
     * 报卡顿系统数据
     */
    public static void reportKadunTimes(Integer videoRoomId, Integer kadunTimes, String templateName,String cdnIp, String cdnNode, String url){
        // The stall count is sent as text, so kadunTimes 3 becomes video_kadun_times=3. The other
        // string arguments pass through unchanged.
        if (videoRoomId != null && kadunTimes != null) {
            final StatsEventBuilder statsEventBuilder = StatsEventBuilder.createWithEvent("action_video_kadun_times_new");
            statsEventBuilder.setParam("video_room_id", String.valueOf(videoRoomId));
            statsEventBuilder.setParam("video_kadun_times", String.valueOf(kadunTimes));
            statsEventBuilder.setParam("template_name", templateName);
            statsEventBuilder.setParam("url", url);
            statsEventBuilder.setParam("cdnIp", cdnIp);
            statsEventBuilder.setParam("cdnNode", cdnNode);
            send(statsEventBuilder);
        }
    }

    /**
     * Every event from this class goes out under the "videoPlay" category.
     */
    private static void send(StatsEventBuilder builder) {
        StatsHelper.sendEvent("videoPlay", builder);
    }

}
