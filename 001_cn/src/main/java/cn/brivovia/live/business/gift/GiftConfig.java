/*
 * Mirrors the getGiftList reply: a list of Gift records, each with a name, description, gift type,
 * pay type, a gold and a silver price, weight, status and two image strings. Every Gift field has
 * a getter and a setter, so a Gift can be read from the reply or built field by field and then
 * read back the same way.
 */
package cn.brivovia.live.business.gift;

import java.util.List;

/**
 * The gift list as the server's getGiftList answers it; each gift is stored in the database.
 */
public class GiftConfig {
    /**
     * Null until filled, and getList returns this list itself, so changes to it show up in the
     * config.
     */
    private List<Gift> list;

    public List<Gift> getList() {
        return list;
    }

    /**
     * All numeric fields are plain ints, so a field missing from the data reads as 0 rather than
     * null.
     */
    public static class Gift {
        private int id;
        private String name;
        private String description;
        private int giftType;
        private int payType;
        /**
         * The two prices sit side by side in whole units, one per currency, matching the goldNum
         * and silverNum counts in PayInfo.
         */
        private int goldPrice;
        private int silverPrice;
        private int weight;
        private int status;
        /**
         * logo and banner are kept as given, with no check of their form.
         */
        private String logo;
        private String banner;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getGoldPrice() {
            return goldPrice;
        }

        public void setGoldPrice(int goldPrice) {
            this.goldPrice = goldPrice;
        }

        public int getSilverPrice() {
            return silverPrice;
        }

        public void setSilverPrice(int silverPrice) {
            this.silverPrice = silverPrice;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }
    }
}
