/*
 * Holds a game's name, icon and audience counts together with its rooms as RoomItem entries.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * A game's rooms, with the game and its audience.
 */
public class GameRoomList {
    /**
     * total is reported separately from the list, so it can exceed the size of one page.
     */
    private Integer total;
    private Integer onlineTotalCount;
    private String gameName;
    private String gameIconUrl;
    private ArrayList<RoomItem> list;

    public Integer getTotal() {
        return total;
    }

    public Integer getOnlineTotalCount() {
        return onlineTotalCount;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public ArrayList<RoomItem> getList() {
        return list;
    }
}
