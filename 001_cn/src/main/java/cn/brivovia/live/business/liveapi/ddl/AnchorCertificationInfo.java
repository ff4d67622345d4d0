/*
 * Mutable holder for an anchor's certification and earnings details. Each private field is exposed
 * through a plain getter and setter pair with no checks.
 */
package cn.brivovia.live.business.liveapi.ddl;

public class AnchorCertificationInfo {

    private String reasons;
    private String roomTitle;
    /**
     * income and freeze are primitive doubles, so they read 0.0 when never set, whereas
     * isCertified is an Integer and reads null.
     */
    private double income;
    private double freeze;
    private String recommendImageUrl;
    private String account;
    private Integer isCertified;

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getFreeze() {
        return freeze;
    }

    public void setFreeze(double freeze) {
        this.freeze = freeze;
    }

    public String getRecommendImageUrl() {
        return recommendImageUrl;
    }

    public void setRecommendImageUrl(String recommendImageUrl) {
        this.recommendImageUrl = recommendImageUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the boxed value as stored, so a caller that compares or unboxes it must handle null
     * first.
     */
    public Integer getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(Integer isCertified) {
        this.isCertified = isCertified;
    }
}
