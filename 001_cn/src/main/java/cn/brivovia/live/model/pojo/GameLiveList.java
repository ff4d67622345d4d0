package cn.brivovia.live.model.pojo;

import java.util.List;

/**
 * The live rooms of one game, with the game's name and pictures.
 */
public class GameLiveList {

    public String gameName;
    public String gameBannerUrl;
    public String gameIconUrl;
    public List<GameLive> list;

    public static class GameLive extends GameLiveAbstractData {

        public int roomId;
        public int gameId;
        public String url;
        public String title;
        public String summary;
        public String imageUrl;
        public String anchorNickName;
        public int onlineCount;
    }
}
