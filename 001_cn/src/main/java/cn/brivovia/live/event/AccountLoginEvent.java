package cn.brivovia.live.event;

/**
 * 账号登录事件
 */
public class AccountLoginEvent {
}
