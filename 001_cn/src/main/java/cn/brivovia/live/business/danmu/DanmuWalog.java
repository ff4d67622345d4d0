/*
 * Reports the chat service's send and receive failure counts as stats events in the danmu
 * category, each with its count as a string parameter, and only when the count is above zero.
 */
package cn.brivovia.live.business.danmu;

import cn.brivovia.live.common.stats2.StatsEventBuilder;
import cn.brivovia.live.common.stats2.StatsHelper;

public class DanmuWalog {

    /**
     * 统计发送失败
     */
    public static void statSendFail(int times){
        // A count of zero or less sends nothing, so a session without failures leaves no event.
        if(times > 0){
            StatsEventBuilder builder = StatsEventBuilder.createWithEvent("send_danmu_msg_fail");
            builder.setParam("danmu_send_fail_times",String.valueOf(times));
            statEvCount(builder);
        }
    }

    public static void statRecvFail(int times){
        if(times > 0){
            StatsEventBuilder builder = StatsEventBuilder.createWithEvent("recv_danmu_msg_fail");
            builder.setParam("danmu_recv_fail_times",String.valueOf(times));
            statEvCount(builder);
        }
    }


    private static void statEvCount(StatsEventBuilder builder){
        StatsHelper.sendEvent("danmu", builder);
    }
}
