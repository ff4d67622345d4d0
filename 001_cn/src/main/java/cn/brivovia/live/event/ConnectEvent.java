package cn.brivovia.live.event;

/**
 * 弹幕连接状态事件: the chat connection's state (1 connected or reconnecting, 2 refused, 3 muted)
 * and the tip shown for it.
 */
public class ConnectEvent {

    private final int type;
    private final String content;

    public ConnectEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
