/*
 * Read-only view of a room's anchor: account and room ids, name, avatar, intro, fan count, follow
 * flag and game name.
 */
package cn.brivovia.live.business.liveapi.ddl;

/**
 * A room's anchor as the room shows it; isFollow is 0 when the viewer does not follow.
 */
public class AnchorInfo {
    /**
     * Every field is boxed, so each one needs a null check before it is unboxed.
     */
    private Integer ucid;
    private Integer roomId;
    private String userName;
    private String avatar;
    private String intro;
    private Integer fans;
    /**
     * As a boxed Integer, a missing value is null, which differs from 0.
     */
    private Integer isFollow;
    private String gameName;

    public Integer getUcid() {
        return ucid;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public Integer getFans() {
        return fans;
    }

    public Integer getIsFollow() {
        return isFollow;
    }

    public String getGameName() {
        return gameName;
    }
}
