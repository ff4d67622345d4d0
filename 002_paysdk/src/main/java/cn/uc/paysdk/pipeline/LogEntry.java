/*
 * Carries one log event through the step pipeline: the six constructor fields stay fixed, and the
 * rest are filled in by steps as the entry passes. A SequenceStep stamps the name, a payload step
 * stores a URL or body, CryptoStep swaps that for Base64 ciphertext, FlagStep sets the flag, and
 * ReportStep reads it all into one record. Since steps mutate the entry in place, their order
 * decides what the record shows.
 */
package cn.uc.paysdk.pipeline;

/**
 * 一条日志. level 1-4: debug/info/warn/error, 5: 上报; type 1: 响应, 2: 请求(发送), 3: 结果(接收)
 */
public class LogEntry {

    private final int level;
    private final int type;
    private final String tag;
    private final String subTag;
    private final String message;
    private final String detail;
    /**
     * Unless some step sets them, ReportStep prints status as "null" and code as 0.
     */
    private String status;
    private int code;
    private long duration;
    private String cryptoKey;
    /**
     * A non-null name is what makes ReportStep add the payload and encrypted parts.
     */
    private String name;
    private String payload;
    private boolean encrypted;

    public LogEntry(int level, int type, String tag, String subTag, String message, String detail) {
        this.level = level;
        this.type = type;
        this.tag = tag;
        this.subTag = subTag;
        this.message = message;
        this.detail = detail;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getSubTag() {
        return subTag;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
