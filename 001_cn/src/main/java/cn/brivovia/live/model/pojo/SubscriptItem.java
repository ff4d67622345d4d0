package cn.brivovia.live.model.pojo;

/**
 * A row of the subscription pages: a followed anchor's room (type 0), or the recommendations
 * below them (type 1, their reply in bottomData).
 */
public class SubscriptItem {

    public int type;
    public long ucid;
    public int roomId;
    public String avatar;
    public String nickName;
    public String title;
    public String imageUrl;
    public int onlineNum;
    public long startTime;
    public String fansNum;
    public int invite;
    public String bottomData;
}
