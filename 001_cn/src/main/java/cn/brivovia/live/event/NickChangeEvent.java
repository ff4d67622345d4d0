package cn.brivovia.live.event;

/**
 * 用户修改昵称成功 事件
 */
public class NickChangeEvent {
}
