package cn.brivovia.live.business.pullup;

/**
 * A cookie the server sets in its answer.
 */
public class Cookie {
    private final String name;
    private final String value;

    public Cookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getHeader() {
        return name + "=" + value;
    }
}
