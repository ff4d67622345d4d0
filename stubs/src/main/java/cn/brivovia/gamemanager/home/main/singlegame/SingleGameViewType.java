package cn.brivovia.gamemanager.home.main.singlegame;

/**
 * Stand-in for the game-manager host app's view types of its home lists (the row at position
 * type - 1): the ad toolbar heads the list; the download rows are the host's own.
 */
public final class SingleGameViewType {
    public static final int AD_TOOLBAR = 1;
    public static final int DOWNLOAD_LIST = 11;
    public static final int DOWNLOAD_GRID = 12;
    public static final int DOWNLOAD_CARD = 13;

    private SingleGameViewType() {
    }
}
