/*
 * Event object carrying one anchor id, which is set at construction and can be changed later
 * through its setter.
 */
package cn.brivovia.live.event;

/**
 * 主播事件
 */
public class AnchorEvent{

    private int anchorId;

    public AnchorEvent(int anchorId) {
        this.anchorId = anchorId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }
}
