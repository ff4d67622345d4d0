/*
 * Holds the user's gold and silver counts as boxed Integers that can be null.
 */
package cn.brivovia.live.business.liveapi.ddl;

/**
 * The user's gold and silver.
 */
public class PayInfo {
    private Integer goldNum;
    private Integer silverNum;

    public Integer getGoldNum() {
        return goldNum;
    }

    public Integer getSilverNum() {
        return silverNum;
    }
}
