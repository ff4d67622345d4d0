/*
 * Holds the fixed table of emoji codes from [e1] to [e67], built once in a static block. It serves
 * lookups by code, drawables for an entry, and the full list in display order. EmojiParser calls
 * findEmoji and getDrawable2 while scanning text, and getAllSorted returns every entry sorted
 * through EmojiComparator. This class fills the map only at class load and never changes it
 * afterwards. The EmojiInfo entries have public fields, though, so any change to them is seen by
 * every caller.
 */
package cn.brivovia.live.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.brivovia.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EmojiRegistry {
    /**
     * Keyed by the exact code string, brackets included, which is also stored in the entry.
     * Lookups are case-sensitive, so [E1] finds nothing.
     */
    private static HashMap<String, EmojiInfo> emojis = new HashMap<String, EmojiInfo>();
    static {
        // Each row sets order equal to the number in its code, so getAllSorted returns [e1]
        // through [e67] in numeric order even though HashMap iteration is unordered.
        emojis.put("[e1]", EmojiInfo.create("[e1]", R.drawable.emoji_1, true, 1));
        emojis.put("[e2]", EmojiInfo.create("[e2]", R.drawable.emoji_2, true, 2));
        emojis.put("[e3]", EmojiInfo.create("[e3]", R.drawable.emoji_3, true, 3));
        emojis.put("[e4]", EmojiInfo.create("[e4]", R.drawable.emoji_4, true, 4));
        emojis.put("[e5]", EmojiInfo.create("[e5]", R.drawable.emoji_5, true, 5));
        emojis.put("[e6]", EmojiInfo.create("[e6]", R.drawable.emoji_6, true, 6));
        emojis.put("[e7]", EmojiInfo.create("[e7]", R.drawable.emoji_7, true, 7));
        emojis.put("[e8]", EmojiInfo.create("[e8]", R.drawable.emoji_8, true, 8));
        emojis.put("[e9]", EmojiInfo.create("[e9]", R.drawable.emoji_9, true, 9));
        emojis.put("[e10]", EmojiInfo.create("[e10]", R.drawable.emoji_10, true, 10));
        emojis.put("[e11]", EmojiInfo.create("[e11]", R.drawable.emoji_11, true, 11));
        emojis.put("[e12]", EmojiInfo.create("[e12]", R.drawable.emoji_12, true, 12));
        emojis.put("[e13]", EmojiInfo.create("[e13]", R.drawable.emoji_13, true, 13));
        emojis.put("[e14]", EmojiInfo.create("[e14]", R.drawable.emoji_14, true, 14));
        emojis.put("[e15]", EmojiInfo.create("[e15]", R.drawable.emoji_15, true, 15));
        emojis.put("[e16]", EmojiInfo.create("[e16]", R.drawable.emoji_16, true, 16));
        emojis.put("[e17]", EmojiInfo.create("[e17]", R.drawable.emoji_17, true, 17));
        emojis.put("[e18]", EmojiInfo.create("[e18]", R.drawable.emoji_18, true, 18));
        emojis.put("[e19]", EmojiInfo.create("[e19]", R.drawable.emoji_19, true, 19));
        emojis.put("[e20]", EmojiInfo.create("[e20]", R.drawable.emoji_20, true, 20));
        // [e21], [e22], [e42], [e63] and [e67] are the five rows with animated set to false, and
        // four of them share R.drawable.goi.
        emojis.put("[e21]", EmojiInfo.create("[e21]", R.drawable.goi, false, 21));
        // From here on the drawable number no longer matches the code number. Each row names its
        // own drawable, for example [e22] uses emoji_21 and [e43] uses emoji_41, so a new code
        // needs its own explicit row.
        emojis.put("[e22]", EmojiInfo.create("[e22]", R.drawable.emoji_21, false, 22));
        emojis.put("[e23]", EmojiInfo.create("[e23]", R.drawable.emoji_22, true, 23));
        emojis.put("[e24]", EmojiInfo.create("[e24]", R.drawable.emoji_23, true, 24));
        emojis.put("[e25]", EmojiInfo.create("[e25]", R.drawable.emoji_24, true, 25));
        emojis.put("[e26]", EmojiInfo.create("[e26]", R.drawable.emoji_25, true, 26));
        emojis.put("[e27]", EmojiInfo.create("[e27]", R.drawable.emoji_26, true, 27));
        emojis.put("[e28]", EmojiInfo.create("[e28]", R.drawable.emoji_27, true, 28));
        emojis.put("[e29]", EmojiInfo.create("[e29]", R.drawable.emoji_28, true, 29));
        emojis.put("[e30]", EmojiInfo.create("[e30]", R.drawable.emoji_29, true, 30));
        emojis.put("[e31]", EmojiInfo.create("[e31]", R.drawable.emoji_30, true, 31));
        emojis.put("[e32]", EmojiInfo.create("[e32]", R.drawable.emoji_31, true, 32));
        emojis.put("[e33]", EmojiInfo.create("[e33]", R.drawable.emoji_32, true, 33));
        emojis.put("[e34]", EmojiInfo.create("[e34]", R.drawable.emoji_33, true, 34));
        emojis.put("[e35]", EmojiInfo.create("[e35]", R.drawable.emoji_34, true, 35));
        emojis.put("[e36]", EmojiInfo.create("[e36]", R.drawable.emoji_35, true, 36));
        emojis.put("[e37]", EmojiInfo.create("[e37]", R.drawable.emoji_36, true, 37));
        emojis.put("[e38]", EmojiInfo.create("[e38]", R.drawable.emoji_37, true, 38));
        emojis.put("[e39]", EmojiInfo.create("[e39]", R.drawable.emoji_38, true, 39));
        emojis.put("[e40]", EmojiInfo.create("[e40]", R.drawable.emoji_39, true, 40));
        emojis.put("[e41]", EmojiInfo.create("[e41]", R.drawable.emoji_40, true, 41));
        emojis.put("[e42]", EmojiInfo.create("[e42]", R.drawable.goi, false, 42));
        emojis.put("[e43]", EmojiInfo.create("[e43]", R.drawable.emoji_41, true, 43));
        emojis.put("[e44]", EmojiInfo.create("[e44]", R.drawable.emoji_42, true, 44));
        emojis.put("[e45]", EmojiInfo.create("[e45]", R.drawable.emoji_43, true, 45));
        emojis.put("[e46]", EmojiInfo.create("[e46]", R.drawable.emoji_44, true, 46));
        emojis.put("[e47]", EmojiInfo.create("[e47]", R.drawable.emoji_45, true, 47));
        emojis.put("[e48]", EmojiInfo.create("[e48]", R.drawable.emoji_46, true, 48));
        emojis.put("[e49]", EmojiInfo.create("[e49]", R.drawable.emoji_47, true, 49));
        emojis.put("[e50]", EmojiInfo.create("[e50]", R.drawable.emoji_48, true, 50));
        emojis.put("[e51]", EmojiInfo.create("[e51]", R.drawable.emoji_49, true, 51));
        emojis.put("[e52]", EmojiInfo.create("[e52]", R.drawable.emoji_50, true, 52));
        emojis.put("[e53]", EmojiInfo.create("[e53]", R.drawable.emoji_51, true, 53));
        emojis.put("[e54]", EmojiInfo.create("[e54]", R.drawable.emoji_52, true, 54));
        emojis.put("[e55]", EmojiInfo.create("[e55]", R.drawable.emoji_53, true, 55));
        emojis.put("[e56]", EmojiInfo.create("[e56]", R.drawable.emoji_54, true, 56));
        emojis.put("[e57]", EmojiInfo.create("[e57]", R.drawable.emoji_55, true, 57));
        emojis.put("[e58]", EmojiInfo.create("[e58]", R.drawable.emoji_56, true, 58));
        emojis.put("[e59]", EmojiInfo.create("[e59]", R.drawable.emoji_58, true, 59));
        emojis.put("[e60]", EmojiInfo.create("[e60]", R.drawable.emoji_59, true, 60));
        emojis.put("[e61]", EmojiInfo.create("[e61]", R.drawable.emoji_60, true, 61));
        emojis.put("[e62]", EmojiInfo.create("[e62]", R.drawable.emoji_61, true, 62));
        emojis.put("[e63]", EmojiInfo.create("[e63]", R.drawable.goi, false, 63));
        emojis.put("[e64]", EmojiInfo.create("[e64]", R.drawable.emoji_62, true, 64));
        emojis.put("[e65]", EmojiInfo.create("[e65]", R.drawable.emoji_63, true, 65));
        emojis.put("[e66]", EmojiInfo.create("[e66]", R.drawable.emoji_64, true, 66));
        // A new code needs a new row with a distinct order value; a repeated key would replace the
        // earlier entry in the map.
        emojis.put("[e67]", EmojiInfo.create("[e67]", R.drawable.goi, false, 67));
    }


    /**
     * Loads the entry's resource and sizes it to its intrinsic width and height; EmojiParser then
     * resets the bounds to a fixed square.
     */
    public static Drawable getDrawable2(Context context, EmojiInfo emojiInfo) {
        Drawable drawable = context.getResources().getDrawable(emojiInfo.resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * A plain map lookup that does not use the context; an unknown or differently cased code
     * returns null.
     */
    public static EmojiInfo findEmoji(Context context, String code) {
        return emojis.get(code);
    }

    /**
     * Copies the values into a new list on each call, so sorting or editing the list leaves the
     * map untouched, though the entries themselves are shared.
     */
    public static List<EmojiInfo> getAllSorted() {
        List<EmojiInfo> list = new ArrayList<EmojiInfo>();
        for (EmojiInfo emojiInfo : emojis.values()) {
            list.add(emojiInfo);
        }

        // With 67 distinct order values from 1 to 67, the ascending comparison puts [e1] first and
        // [e67] last.
        Collections.sort(list, new EmojiComparator());

        return list;
    }
}
