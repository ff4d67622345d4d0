/*
 * Holds one room of a room list: id, title, summary, picture, online count and the anchor's
 * nickname and gender.
 */
package cn.brivovia.live.business.liveapi.ddl;

/**
 * One room in the room lists.
 */
public class RoomItem {
    private Integer roomId;
    private String title;
    private String summary;
    private String imageUrl;
    /**
     * Boxed like every field here, so a missing count is null rather than 0.
     */
    private Integer onlineCount;
    private String anchorNickName;
    private Integer gender;

    public Integer getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getOnlineCount() {
        return onlineCount;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public Integer getGender() {
        return gender;
    }
}
