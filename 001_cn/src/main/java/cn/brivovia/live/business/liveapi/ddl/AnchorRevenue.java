/*
 * Mutable row of gift revenue data with plain getters and setters and no validation. The numeric
 * fields are primitives, so any that are never set read as 0, except groupId.
 */
package cn.brivovia.live.business.liveapi.ddl;

public class AnchorRevenue {

    /**
     * 礼物 id
     */
    private int giftId;

    /**
     * 礼物数量
     */
    private int giftNumber;

    /**
     * 分组 id
     */
    private long groupId = 1;

    /**
     * 礼物 logo
     */
    private String giftLogo;

    /**
     * 礼物价格
     */
    private int giftPrice;

    /**
     * ViewHolder 类型
     */
    private int viewHolderType;

    /**
     * 当日收益
     */
    private int todayIncome;

    /**
     * Holds only what setRevenueCount last stored, and 0 before that. This class derives it from
     * no other field.
     */
    private int revenueCount;


    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }

    /**
     * Returns 1 until setGroupId is called, because the field is initialized to 1 rather than 0.
     */
    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGiftLogo() {
        return giftLogo;
    }

    public void setGiftLogo(String giftLogo) {
        this.giftLogo = giftLogo;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getViewHolderType() {
        return viewHolderType;
    }

    public void setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    public int getRevenueCount() {
        return revenueCount;
    }

    public void setRevenueCount(int revenueCount) {
        this.revenueCount = revenueCount;
    }

    /**
     * Returns the stored int as is; nothing here computes it from gift price or gift number.
     */
    public int getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }
}
