package cn.brivovia.live.model.pojo;

/**
 * One room of a two-banner row (BannerViewData), as the room lists give it.
 */
public class BannerViewDataItem {

    public int roomId;
    public String title;
    public String anchorNickName;
    public String imageUrl;
    public int gender;
    public int onlineCount;
    public int anchorUcid;
    public String summary;
    public int categoryId;
    public int gameId;
    public String url;
    public long startTime;
    public Long viewTime;
    public int isLive;
}
