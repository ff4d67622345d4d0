package cn.brivovia.live.model.pojo;

import java.util.List;

/**
 * Ad columns of the live home list: a titled column with its link and items.
 */
public class AdColumnResult {

    public List<AdColumnData> list;

    public static class AdColumnData extends LiveHomeAbstractData {

        public String title;

        public String url;

        public List<AdColumnItem> list;
    }

    public static class AdColumnItem {

        public String title;

        public String url;

        public String imgUrl;

        public String summary;

        public int onlineCount;

        public int gameId;
    }
}
