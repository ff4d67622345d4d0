/*
 * Holds a list of records for an anchor, each an amount with a time kept as text.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * An anchor's income or withdrawal records.
 */
public class AnchorCommission {
    private ArrayList<AnchorCommissionDetails> list;

    public ArrayList<AnchorCommissionDetails> getList() {
        return list;
    }

    public static class AnchorCommissionDetails {
        /**
         * A long holds amounts beyond the int range, unlike the int income fields of
         * AnchorIncomeDetail.
         */
        private long num;
        private String time;

        public long getNum() {
            return num;
        }

        public String getTime() {
            return time;
        }
    }
}
