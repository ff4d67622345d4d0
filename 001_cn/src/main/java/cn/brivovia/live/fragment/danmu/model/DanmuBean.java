package cn.brivovia.live.fragment.danmu.model;

/**
 * One line of the chat lists: viewType picks the row layout, position the row's place in arrival
 * order.
 */
public class DanmuBean {
    public int viewType;
    public int position;
}
