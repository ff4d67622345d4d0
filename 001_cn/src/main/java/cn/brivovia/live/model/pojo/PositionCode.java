package cn.brivovia.live.model.pojo;

/**
 * Ad position ids of the live home list, as the ad service numbers them (config/AdPosition).
 */
public class PositionCode {

    public static final int HOME_IMAGE = 1;
    public static final int HOME_RECOMEND_LIVE = 2;
    public static final int HOME_GIRL_LIVE = 3;
    public static final int HOME_GIRL_LIVE_MORE = 4;
    public static final int HOME_ONAIR_LIVE_MORE = 5;
}
