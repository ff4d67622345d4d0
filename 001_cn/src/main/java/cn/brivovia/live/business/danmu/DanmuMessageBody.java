/*
 * Holds one frame from the chat server: a status code and, for message frames, one MessageData.
 */
package cn.brivovia.live.business.danmu;

import java.util.Map;

/**
 * A frame from the chat server: statusCode (a number as text) and, for 2000900, the message data.
 */
public class DanmuMessageBody {

    /**
     * statusCode is held as text, so it must be parsed to an int before it can be compared with
     * the int constants of StatusCodeConstant.
     */
    private String statusCode;
    private MessageData data;

    public String getStatusCode() {
        return statusCode;
    }

    public MessageData getData() {
        return data;
    }

    /**
     * One chat message, gift, online change or announcement, by msgType (MsgTypesConstant).
     */
    public static class MessageData {
        /**
         * msgType is a boxed Integer, so it is null when unset, and unboxing it into an int would
         * then throw; the other numeric fields default to 0.
         */
        private Integer msgType;
        private String liveId;
        private String sid;
        /**
         * uid has a getter but no setter, so it can only come from how the frame is filled, not
         * from code that builds a message.
         */
        private int uid;
        private int roomId;
        private String uuid;
        private int userType;
        private String nickname;
        private String content;
        /**
         * giftId, giftNum and giftCost stay 0 until set, so a non-gift message reads 0 for each of
         * them.
         */
        private int giftId;
        private int giftNum;
        private int giftCost;
        /**
         * onlineNum has only a getter, so like uid and content it is only filled when the frame is
         * read.
         */
        private int onlineNum;
        /**
         * The map of extra values is null until filled, and getExtInfo returns this same map
         * rather than a copy.
         */
        private Map<String, Object> extInfo;

        public Integer getMsgType() {
            return msgType;
        }

        public void setMsgType(Integer msgType) {
            this.msgType = msgType;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public int getUid() {
            return uid;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public int getGiftCost() {
            return giftCost;
        }

        public void setGiftCost(int giftCost) {
            this.giftCost = giftCost;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public Map<String, Object> getExtInfo() {
            return extInfo;
        }
    }
}
