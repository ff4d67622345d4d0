package cn.brivovia.live.business.gift;

import java.util.List;

/**
 * The user's gift package as getUserPackage answers it: how many of each gift the user holds.
 */
public class GiftPackage {
    private List<Gift> list;

    public List<Gift> getList() {
        return list;
    }

    public static class Gift {
        private int giftId;
        private int num;

        public int getGiftId() {
            return giftId;
        }

        public int getNum() {
            return num;
        }
    }
}
