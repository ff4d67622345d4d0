package cn.brivovia.live.model.pojo;

/**
 * The user's own rank and worth on a star or contribution list.
 */
public class RoomMyWorth {

    public boolean isAnchor;
    public String sort;
    public long worth;
}
