package cn.brivovia.live.config;

/**
 * Ad position ids of the home screen, as the ad service numbers them. The home list's sections go
 * by two names: the positions it requests and the sections the list shows from them.
 */
public class AdPosition {
    public static final Integer POSITION_BANNER = 1;
    public static final Integer POSITION_ALLLIVELIST = 2;
    public static final Integer POSITION_ELITELIST = 3;
    public static final Integer POSITION_MYCNTSUBSCRIBE = 4;
    public static final Integer POSITION_ONAIRLIST = 5;

    /** Recommended rooms. */
    public static final Integer RECOMMEND = POSITION_ALLLIVELIST;
    /** The picked anchors' section, and the position holding its "more" link. */
    public static final Integer GIRL = POSITION_ELITELIST;
    public static final Integer GIRL_MORE = POSITION_MYCNTSUBSCRIBE;
    /** Rooms on air; its position holds the "more" link. */
    public static final Integer ON_AIR = POSITION_ONAIRLIST;
}
