/*
 * Orders EmojiInfo objects by ascending order field for EmojiRegistry.getAllSorted; the raw
 * Comparator casts both arguments to EmojiInfo.
 */
package cn.brivovia.live.common.emoji;

import java.util.Comparator;

final class EmojiComparator implements Comparator {

    @Override
    public int compare(Object a1, Object a2) {
        return this.compareOrder((EmojiInfo) a1, (EmojiInfo) a2);
    }

    public int compareOrder(EmojiInfo a1, EmojiInfo a2) {
        return a1.order > a2.order ? 1 : -1;
    }

}
