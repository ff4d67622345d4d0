package cn.brivovia.live.event;

/**
 * 网络状态发生变化事件
 */
public class NetworkStateEvent {
    /** 网络状态 */
    public int networkState = -1;
    /** 网络类型 */
    public int networkType;
}
