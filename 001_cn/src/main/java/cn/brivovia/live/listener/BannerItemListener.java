package cn.brivovia.live.listener;

/**
 * Told which item of a live list was pressed (a room row, a banner item, an anchor).
 */
public interface BannerItemListener {

    void onPressItem(Object item);
}
