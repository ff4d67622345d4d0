/*
 * Holds one page of search hits, each an anchor's avatar, name, fan count, live flag and room;
 * hasNext says whether another page follows.
 */
package cn.brivovia.live.model.pojo;

import java.util.List;

/**
 * A page of anchors found by a search.
 */
public class LiveSearchResult {

    public List<LiveSearchItem> list;

    public boolean hasNext;

    public boolean hasNext() {
        return hasNext;
    }

    public static class LiveSearchItem {

        public String avatar;
        public String nickName;
        public String fansNum;
        public int isLive;
        public int roomId;
    }
}
