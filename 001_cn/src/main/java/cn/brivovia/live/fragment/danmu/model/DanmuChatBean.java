package cn.brivovia.live.fragment.danmu.model;

/**
 * A chat line of the landscape list, with its emoji already parsed into the text.
 */
public class DanmuChatBean extends DanmuBean {
    public CharSequence chatContent;
}
