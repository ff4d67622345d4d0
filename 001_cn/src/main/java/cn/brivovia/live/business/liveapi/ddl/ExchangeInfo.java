/*
 * Holds the list of gold-to-silver exchange offers.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

/**
 * The gold to silver exchange offers (the exchangeConfig value).
 */
public class ExchangeInfo {
    private ArrayList<ExchangeItem> exchangeItemList;

    public ArrayList<ExchangeItem> getExchangeItemList() {
        return exchangeItemList;
    }

    public static class ExchangeItem {
        /**
         * coin and gold give the amounts of one offer as ints, and coinDesc and goldDesc hold the
         * text for each amount.
         */
        private int coin;
        private int gold;
        private String coinDesc;
        private String goldDesc;

        public int getCoin() {
            return coin;
        }

        public int getGold() {
            return gold;
        }

        public String getCoinDesc() {
            return coinDesc;
        }

        public String getGoldDesc() {
            return goldDesc;
        }
    }
}
