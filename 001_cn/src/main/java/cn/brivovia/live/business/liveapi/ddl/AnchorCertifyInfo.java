/*
 * Holds the name, card number and gender an anchor certifies with, read-only; gender is boxed, so
 * it is null when absent.
 */
package cn.brivovia.live.business.liveapi.ddl;

/**
 * The identity an anchor certifies with.
 */
public class AnchorCertifyInfo {
    private String name;
    private String cardNo;
    private Integer gender;

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Integer getGender() {
        return gender;
    }
}
