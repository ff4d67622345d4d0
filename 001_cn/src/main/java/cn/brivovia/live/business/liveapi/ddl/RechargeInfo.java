/*
 * Holds the list of recharge offers.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * The recharge offers (the rechargeConfig value).
 */
public class RechargeInfo {
    private ArrayList<RechargeItem> rechargeItemList;

    public ArrayList<RechargeItem> getRechargeItemList() {
        return rechargeItemList;
    }

    public static class RechargeItem {
        private String productName;
        private Integer gold;
        /**
         * cash is a boxed Double, so amounts with fractions survive as given, and a missing value
         * is null.
         */
        private Double cash;
        /**
         * gold and discount are boxed Integers and can be null.
         */
        private Integer discount;

        public String getProductName() {
            return productName;
        }

        public Integer getGold() {
            return gold;
        }

        public Double getCash() {
            return cash;
        }

        public Integer getDiscount() {
            return discount;
        }
    }
}
