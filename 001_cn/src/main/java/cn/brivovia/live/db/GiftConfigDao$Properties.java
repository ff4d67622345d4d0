package cn.brivovia.live.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity GiftConfig.
 * Can be used for QueryBuilder and for referencing column names.
 */
public class GiftConfigDao$Properties {
    /**
     * The first argument is the column position and must agree with createTable and readEntity.
     * The last is the column name used in queries. Id is the only primary-key property and maps to
     * "_id".
     */
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property Gift_id = new Property(1, Integer.class, "gift_id", false, "GIFT_ID");
    public static final Property Gift_name = new Property(2, String.class, "gift_name", false, "GIFT_NAME");
    public static final Property Gift_desc = new Property(3, String.class, "gift_desc", false, "GIFT_DESC");
    public static final Property Gift_type = new Property(4, Integer.class, "gift_type", false, "GIFT_TYPE");
    public static final Property Pay_type = new Property(5, Integer.class, "pay_type", false, "PAY_TYPE");
    public static final Property Gold_price = new Property(6, Integer.class, "gold_price", false, "GOLD_PRICE");
    public static final Property Silver_price = new Property(7, Integer.class, "silver_price", false, "SILVER_PRICE");
    public static final Property Gift_weight = new Property(8, Integer.class, "gift_weight", false, "GIFT_WEIGHT");
    public static final Property Gift_status = new Property(9, Integer.class, "gift_status", false, "GIFT_STATUS");
    public static final Property Gift_logo = new Property(10, String.class, "gift_logo", false, "GIFT_LOGO");
    public static final Property Gift_banner = new Property(11, String.class, "gift_banner", false, "GIFT_BANNER");
}
