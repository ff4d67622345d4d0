/*
 * Defines the action codes the player widgets report and the single callback that receives each of
 * them with an optional payload and a status value.
 */
package cn.brivovia.live.fragment.vedio.widget;

public interface WidgetEventListener {

    static int ACTION_BACK = 1;//返回
    static int ACTION_ORIENTATION = 2;
    static int ACTION_DANMAKU = 3;
    static int ACTION_PAUSE= 4;
    static int ACTION_RESUME= 5;
    static int ACTION_REFRESH= 6;
    static int ACTION_QUALITY = 7;
    static int ACTION_SHOW_LANDSPACE_INPUTDIALOG = 8;
    static int ACTION_SEND_CHATCONTENT = 9;
    static int ACTION_INPUT_CHAT_TEXTCHANGED = 10;
    static int ACTION_VIDEO_REFRESH = 11;
    static int ACTION_SEND_GIFT = 12;
    static int ACTION_SHARE = 13;
    static int ACTION_OPEN_TREATUREBOX= 14;

    /**
     * The widgets shown pass -1 as the status and ignore the returned boolean.
     */
    public boolean action(int action, Object obj, int status);
}
