/*
 * Public-field data holder for a game listing: a total count plus GameItem entries, each carrying
 * links, images, a name and an id.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.List;

public class GameItemList {

    public Integer total;

    public List<GameItem> list;

    public static class GameItem {

        public String url;

        public String iconUrl;

        public String listImageUrl;

        public String gameName;

        public Integer gameId;
    }
}
