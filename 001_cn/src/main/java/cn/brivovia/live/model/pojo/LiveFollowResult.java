package cn.brivovia.live.model.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A page of the anchors the user follows, each with whether their going live is announced.
 */
public class LiveFollowResult {

    public int total;

    public List<LiveFollowItem> list;

    public static class LiveFollowItem {

        public long ucid;
        public String avatar;
        public String nickName;
        public String fansNum;
        /** the server's push status of this anchor, 1 on */
        @JSONField(name = "status")
        public boolean isAlert;
    }
}
