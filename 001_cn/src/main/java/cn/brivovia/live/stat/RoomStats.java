/*
 * Builds two room stat events, converting values to strings, and sends each through
 * WalogHelper.sendStat under the same "ctBase" id, where send exceptions are caught and logged.
 */
package cn.brivovia.live.stat;

import cn.brivovia.library.stat.log.event.StatEvent;

public final class RoomStats {

    /**
     * 统计卡顿次数
     *
     * @param roomId        直播间ID
     * @param kadunTimes    卡顿次数
     * @param templateName 配置名
     * @param cdnNode       cdn节点
     * @param cdnIp         cdn的ip
     * @param templateId    上报为url
     */
    public static void reportKadunTimes(Integer roomId, Integer kadunTimes, String templateName, String cdnIp, String cdnNode, String templateId) {

        // Only the two Integer values are required; the string parameters are put without any null
        // check.
        if (roomId == null || kadunTimes == null) {
            return;
        }
        StatEvent ev = StatEvent.create("live_action_video_kadun_times_new");
        ev.put("video_room_id", String.valueOf(roomId));
        ev.put("video_kadun_times", String.valueOf(kadunTimes));
        ev.put("template_name",templateName);
        // The templateId parameter is reported under the "url" key, not under a template id key.
        ev.put("url",templateId);
        ev.put("cdnIp", cdnIp);
        ev.put("cdnNode", cdnNode);
        WalogHelper.sendStat("ctBase", ev);
    }

    public static void reportEnterRoom(String resultInfo) {

        StatEvent ev = StatEvent.create("live_action_enter_room_first_successed_1");
        ev.put("ap_ver", resultInfo);
        WalogHelper.sendStat("ctBase", ev);

    }
}
