package cn.brivovia.live.event;

/**
 * 上线事件
 */
public class OnlineEvent {

}
