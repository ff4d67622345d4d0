/*
 * Holds one gift configuration record as a plain data object with a getter and a setter per field;
 * DaoSession registers its class with GiftConfigDao for storage in the common database. Every
 * field uses a boxed type, so any of them can be null, as in an object made with only an id.
 */
package cn.brivovia.live.db;

public class GiftConfig {

    /**
     * A boxed Long, so a new object has a null id until one is set.
     */
    private Long id;
    private Integer gift_id;
    private String gift_name;
    private String gift_desc;
    private Integer gift_type;
    private Integer pay_type;
    private Integer gold_price;
    private Integer silver_price;
    private Integer gift_weight;
    private Integer gift_status;
    private String gift_logo;
    private String gift_banner;

    /**
     * Leaves every field null, including id.
     */
    public GiftConfig() {
    }

    /**
     * Sets only the id and leaves every other field null.
     */
    public GiftConfig(Long id) {
        this.id = id;
    }

    /**
     * The arguments are positional and several share a type, so swapping gold_price and
     * silver_price, or gift_type and pay_type, compiles without error yet stores the values in the
     * wrong fields.
     */
    public GiftConfig(Long id, Integer gift_id, String gift_name, String gift_desc, Integer gift_type, Integer pay_type, Integer gold_price, Integer silver_price, Integer gift_weight, Integer gift_status, String gift_logo, String gift_banner) {
        this.id = id;
        this.gift_id = gift_id;
        this.gift_name = gift_name;
        this.gift_desc = gift_desc;
        this.gift_type = gift_type;
        this.pay_type = pay_type;
        this.gold_price = gold_price;
        this.silver_price = silver_price;
        this.gift_weight = gift_weight;
        this.gift_status = gift_status;
        this.gift_logo = gift_logo;
        this.gift_banner = gift_banner;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accessor names keep the underscored field names, as in getGift_id and setGift_id.
     */
    public Integer getGift_id() {
        return gift_id;
    }

    public void setGift_id(Integer gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_desc() {
        return gift_desc;
    }

    public void setGift_desc(String gift_desc) {
        this.gift_desc = gift_desc;
    }

    public Integer getGift_type() {
        return gift_type;
    }

    public void setGift_type(Integer gift_type) {
        this.gift_type = gift_type;
    }

    public Integer getPay_type() {
        return pay_type;
    }

    public void setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
    }

    public Integer getGold_price() {
        return gold_price;
    }

    public void setGold_price(Integer gold_price) {
        this.gold_price = gold_price;
    }

    public Integer getSilver_price() {
        return silver_price;
    }

    public void setSilver_price(Integer silver_price) {
        this.silver_price = silver_price;
    }

    public Integer getGift_weight() {
        return gift_weight;
    }

    public void setGift_weight(Integer gift_weight) {
        this.gift_weight = gift_weight;
    }

    public Integer getGift_status() {
        return gift_status;
    }

    public void setGift_status(Integer gift_status) {
        this.gift_status = gift_status;
    }

    public String getGift_logo() {
        return gift_logo;
    }

    public void setGift_logo(String gift_logo) {
        this.gift_logo = gift_logo;
    }

    public String getGift_banner() {
        return gift_banner;
    }

    public void setGift_banner(String gift_banner) {
        this.gift_banner = gift_banner;
    }

}
