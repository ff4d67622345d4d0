package cn.brivovia.live.event;

/**
 * 头像修改事件
 */
public class AvatarChangeEvent {
}
