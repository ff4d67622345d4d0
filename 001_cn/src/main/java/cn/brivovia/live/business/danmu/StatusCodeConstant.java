package cn.brivovia.live.business.danmu;

/**
 * 弹幕服务器状态码: 2000900 a message, 2000901 login accepted; 5000900, 5000901, 5000903 and
 * 5000905 ask for a reconnect, 5000902 refuses the connection, 5000904 and 5000906 mute the user.
 */
public class StatusCodeConstant {
    public static final int RESPONSE_CODE_2000900 = 2000900;
    public static final int RESPONSE_CODE_2000901 = 2000901;
    public static final int RESPONSE_CODE_5000900 = 5000900;
    public static final int RESPONSE_CODE_5000901 = 5000901;
    public static final int RESPONSE_CODE_5000902 = 5000902;
    public static final int RESPONSE_CODE_5000903 = 5000903;
    public static final int RESPONSE_CODE_5000904 = 5000904;
    public static final int RESPONSE_CODE_5000905 = 5000905;
    public static final int RESPONSE_CODE_5000906 = 5000906;
}
