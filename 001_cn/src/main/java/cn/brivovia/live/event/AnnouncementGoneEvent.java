package cn.brivovia.live.event;

/**
 * 关闭公告事件
 */
public class AnnouncementGoneEvent {

}
