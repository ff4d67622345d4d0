package cn.brivovia.live.business.liveapi.ddl;

/**
 * The user's gold and silver after a change; status tells that the change was made.
 */
public class CurrencyInfo {
    private Integer goldNum;
    private Integer silverNum;
    private Boolean status;
    private String message;

    public Integer getGoldNum() {
        return goldNum;
    }

    public Integer getSilverNum() {
        return silverNum;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
