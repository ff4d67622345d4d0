/*
 * Holds an anchor's total income for today and a per-gift breakdown of gift count and income.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * Today's income of an anchor, per gift.
 */
public class AnchorIncomeDetail {
    private int todayIncome;
    private ArrayList<IncomeDetail> list;

    public int getTodayIncome() {
        return todayIncome;
    }

    public ArrayList<IncomeDetail> getList() {
        return list;
    }

    public static class IncomeDetail {
        private int giftId;
        private int giftNum;
        /**
         * Income per gift is an int, as todayIncome is; nothing here checks that the entries add
         * up to the total.
         */
        private int income;

        public int getGiftId() {
            return giftId;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public int getIncome() {
            return income;
        }
    }
}
