package cn.brivovia.live.model.pojo;

import java.util.List;

/**
 * The ad positions of the live home list, each with its items, and whether more pages follow.
 */
public class LiveAdItemList {

    public List<AdItemArray> array;

    public boolean hasNext;

    public boolean hasNext() {
        return hasNext;
    }

    public static class AdItemArray extends LiveHomeAbstractData {

        public AdPosition position;

        public List<AdItem> list;
    }

    public static class AdPosition {

        public int id;

        public String title;

        public String url;
    }

    public static class AdItem {

        public int roomId;

        public String imgUrl;

        public String url;

        public String title;

        public String summary;

        public long startTime;

        public int onlineCount;
    }
}
