package cn.brivovia.live.event;

/**
 * 用户退出登录事件
 */
public class AccountLogoutEvent {
}
