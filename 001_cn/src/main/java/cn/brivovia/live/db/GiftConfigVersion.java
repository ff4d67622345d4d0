package cn.brivovia.live.db;

/**
 * Entity bean stored through GiftConfigVersionDao: the version of the gift configuration last
 * downloaded (the table keeps one row).
 */
public class GiftConfigVersion {

    private Long id;
    private String version;

    public GiftConfigVersion() {
    }

    public GiftConfigVersion(Long id, String version) {
        this.id = id;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
