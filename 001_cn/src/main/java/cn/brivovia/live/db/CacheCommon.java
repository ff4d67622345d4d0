package cn.brivovia.live.db;

/**
 * Entity bean stored through CacheCommonDao: one cached response body per API name, with the tag
 * the server gave it.
 */
public class CacheCommon {

    private Long id;
    private String apiname;
    private String content;
    private String tag;

    public CacheCommon() {
    }

    public CacheCommon(Long id, String apiname, String content, String tag) {
        this.id = id;
        this.apiname = apiname;
        this.content = content;
        this.tag = tag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApiname() {
        return apiname;
    }

    public void setApiname(String apiname) {
        this.apiname = apiname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
