/*
 * Holds a list of followed anchors, each with account id, nickname, avatar, room id, game name and
 * a live flag.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * A page of the anchors the user follows.
 */
public class FollowList {
    private ArrayList<FollowItem> list;

    public ArrayList<FollowItem> getList() {
        return list;
    }

    public static class FollowItem {
        /**
         * ucid and roomId are boxed Integers and can be null.
         */
        private Integer ucid;
        private String nickName;
        private String avatar;
        private Integer roomId;
        private String gameName;
        /**
         * A boxed Boolean is null when absent, so unboxing it for an if needs a null check first.
         */
        private Boolean isLive;

        public Integer getUcid() {
            return ucid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public Integer getRoomId() {
            return roomId;
        }

        public String getGameName() {
            return gameName;
        }

        public Boolean getIsLive() {
            return isLive;
        }
    }
}
