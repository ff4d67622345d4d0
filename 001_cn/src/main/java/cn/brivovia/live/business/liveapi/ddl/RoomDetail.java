/*
 * Holds a room's id, title, share picture and link, and the list of streams the viewer can choose
 * from.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * A room's play information: title, share picture and link, and the streams to choose from.
 */
public class RoomDetail {
    private Integer roomId;
    private String title;
    private String recommendImage;
    private String shareUrl;
    /**
     * Each PlayInfo pairs a resource id and a template name with the address to play.
     */
    private ArrayList<PlayInfo> playInfos;

    public Integer getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getRecommendImage() {
        return recommendImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ArrayList<PlayInfo> getPlayInfos() {
        return playInfos;
    }

    public static class PlayInfo {
        /**
         * resourceId is a plain int, so a missing id reads as 0.
         */
        private int resourceId;
        private String templateName;
        /**
         * playUrl is kept as given, with no check of its form.
         */
        private String playUrl;

        public int getResourceId() {
            return resourceId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
