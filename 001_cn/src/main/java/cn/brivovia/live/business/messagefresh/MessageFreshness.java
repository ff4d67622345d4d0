/*
 * Decides whether a message is still inside its display window, using the epoch-millisecond time
 * in its exts map: 24 hours normally, 3 hours when its URL contains "room". Messages without exts
 * or without a time are never fresh.
 */
package cn.brivovia.live.business.messagefresh;

import com.brivovia.swan.bean.Message;

/**
 * 类描述：消息新鲜度检查类
 */
public class MessageFreshness {
    /**
     * 判断消息是否新鲜
     */
    public static boolean isFresh(Message message){
        if(null != message.getExts() && message.getExts().size() > 0){
            String timeTxt = message.getExts().get("time");
            String url = message.getUrl();
            if(null == timeTxt){
                return false;
            }

            long msgGeneratedTime = Long.valueOf(timeTxt).longValue();

            long ttlMs = 24 * 3600 * 1000;
            //链接中包含room的消息有效期缩短为3小时
            if(null != url && url.indexOf("room") >= 0){
                ttlMs = 3 * 3600 * 1000;
            }

            // Example: a room link made 4 hours ago gives 14,400,000 ms, over the 10,800,000 ms
            // limit, so it is not fresh. A time in the future gives a negative age and always
            // counts as fresh.
            boolean shouldBeShown = ((System.currentTimeMillis() - msgGeneratedTime) < ttlMs);

            return shouldBeShown;
        }else{
            return false;
        }
    }
}
