package cn.brivovia.live.model.pojo;

import java.util.List;

/**
 * The star anchors' row of the live home list, ranked by worth.
 */
public class LiveStarListResult extends LiveHomeAbstractData {

    public List<LiveStarListItem> list;

    public static class LiveStarListItem {

        public int sort;

        public String imageUrl;

        public String nickName;

        public long worth;
    }
}
