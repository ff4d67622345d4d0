package cn.brivovia.live.fragment.danmu.model;

/**
 * A gift line: who sent how many of which gift (its logo url), the gift's gold price and what the
 * sender paid in all.
 */
public class DanmuGiftBean extends DanmuBean {
    public String nickName;
    public int giftNum;
    public String giftLogo;
    public int price;
    public int totalPrice;
}
