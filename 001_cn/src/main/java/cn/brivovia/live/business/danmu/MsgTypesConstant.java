/*
 * Defines the seven msgType values of chat frames, numbered 1 to 7 from login to announcement,
 * shared by sent and received messages.
 */
package cn.brivovia.live.business.danmu;

/**
 * 弹幕消息类型: the msgType of chat frames, both ways.
 */
public class MsgTypesConstant {
    public static final int MSGTYPE_1_LOGIN = 1;
    public static final int MSGTYPE_2_LOGOUT = 2;
    public static final int MSGTYPE_3_CLIENTMESSAGE = 3;
    public static final int MSGTYPE_4_HEATBEAT = 4;
    public static final int MSGTYPE_5_CHANGE = 5;
    public static final int MSGTYPE_6_GIFT = 6;
    public static final int MSGTYPE_7_ANNOUNCEMENT = 7;
}
