/*
 * Plain mutable holder for an announcement's id, text, link and room id. Every field starts null,
 * and nothing here checks or fills the values.
 */
package cn.brivovia.live.event;

/**
 * 公告事件: a room announcement from the chat server, with the link it opens.
 */
public class AnnouncementEvent {

    private String id;
    private String url;
    private String content;
    private String roomId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
