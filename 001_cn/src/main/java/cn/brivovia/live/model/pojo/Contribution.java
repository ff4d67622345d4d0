package cn.brivovia.live.model.pojo;

/**
 * A row of a room's contribution list: a fan by rank and worth (type 0), the head (1) or the
 * empty-list note (2).
 */
public class Contribution {

    public int type;
    public String imageUrl;
    public String nickName;
    public long worth;
    public int sort;
}
