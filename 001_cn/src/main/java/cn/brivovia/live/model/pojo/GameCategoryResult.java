package cn.brivovia.live.model.pojo;

import java.util.List;

/**
 * A page of the live categories (games and channels), each with the link to its room list.
 */
public class GameCategoryResult {

    public int total;

    public List<GameCategory> list;

    public static class GameCategory {

        public String categoryName;
        public String imageUrl;
        public String url;
    }
}
