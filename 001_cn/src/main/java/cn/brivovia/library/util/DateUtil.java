package cn.brivovia.library.util;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * How long ago a time was, both times in seconds: 刚刚 under a minute, then minutes, hours,
     * days, and from 30 days on months.
     */
    public static String formatRelativeTime(long time, long now) {
        long seconds = now - time;
        if (seconds < 60) {
            return "刚刚";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        return (days / 30) + "个月前";
    }
}
