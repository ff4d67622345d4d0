/*
 * Plain data holder for an ad listing: a list of groups, each pairing an AdPosition with its
 * AdItem entries. Every field is public, and reference fields start as null until assigned.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.List;

public class AdItemList {

    public List<AdItemArray> array;

    public static class AdItemArray {

        public AdPosition position;

        public List<AdItem> list;

    }

    public static class AdPosition {

        public Integer id;

        public String title;
        public String url;
    }

    public static class AdItem {

        public String imgUrl;
        public String url;
        public String title;
        public String summary;
        public Long startTime;
        public Integer onlineCount;
    }
}
