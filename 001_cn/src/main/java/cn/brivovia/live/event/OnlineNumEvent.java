/*
 * Event object carrying an online count, which is passed to the constructor and stored through
 * setOnlineNum.
 */
package cn.brivovia.live.event;

/**
 * 在线人数改变事件
 */
public class OnlineNumEvent {

    private int onlineNum;
    public OnlineNumEvent(int onlineNum){
        setOnlineNum(onlineNum);
    }
    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }
}
