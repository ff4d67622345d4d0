package cn.brivovia.live.model.pojo;

/**
 * An anchor of the star list, by rank (sort) and worth.
 */
public class StarAnchor {

    public int sort;
    public String imageUrl;
    public String nickName;
    public long worth;
    public int isLive;
    public int roomId;
}
