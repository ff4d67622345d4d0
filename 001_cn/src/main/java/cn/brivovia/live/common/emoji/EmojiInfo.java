/*
 * Mutable description of one emoji, built through the create factory: its text code, drawable
 * resource, animated flag and sort position.
 */
package cn.brivovia.live.common.emoji;

public class EmojiInfo {
    public String code;
    public boolean animated;
    public int resId;
    public int order;

    public static EmojiInfo create(String code, int resId, boolean animated, int order) {
        EmojiInfo emojiInfo = new EmojiInfo();
        emojiInfo.code = code;
        emojiInfo.resId = resId;
        emojiInfo.animated = animated;
        emojiInfo.order = order;
        return emojiInfo;
    }
}
