package cn.brivovia.live.fragment.danmu.model;

/**
 * A finished line of the portrait chat list: a named chat message or a connection notice.
 */
public class DanmuMessageBean extends DanmuBean {
    public CharSequence message;
}
