package cn.brivovia.live.event;

/**
 * 下线事件
 */
public class OfflineEvent {

}
