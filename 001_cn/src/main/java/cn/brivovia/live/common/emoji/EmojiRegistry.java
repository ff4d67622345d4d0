package cn.brivovia.live.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.brivovia.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EmojiRegistry {
    private static HashMap<String, EmojiInfo> emojis = new HashMap<String, EmojiInfo>();
    static {
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_1, true, 1));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_2, true, 2));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_3, true, 3));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_4, true, 4));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_5, true, 5));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_6, true, 6));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_7, true, 7));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_8, true, 8));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_9, true, 9));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_10, true, 10));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_11, true, 11));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_12, true, 12));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_13, true, 13));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_14, true, 14));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_15, true, 15));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_16, true, 16));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_17, true, 17));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_18, true, 18));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_19, true, 19));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_20, true, 20));
        emojis.put("", EmojiInfo.create("", R.drawable.goi, false, 21));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_21, false, 22));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_22, true, 23));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_23, true, 24));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_24, true, 25));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_25, true, 26));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_26, true, 27));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_27, true, 28));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_28, true, 29));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_29, true, 30));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_30, true, 31));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_31, true, 32));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_32, true, 33));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_33, true, 34));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_34, true, 35));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_35, true, 36));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_36, true, 37));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_37, true, 38));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_38, true, 39));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_39, true, 40));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_40, true, 41));
        emojis.put("", EmojiInfo.create("", R.drawable.goi, false, 42));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_41, true, 43));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_42, true, 44));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_43, true, 45));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_44, true, 46));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_45, true, 47));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_46, true, 48));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_47, true, 49));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_48, true, 50));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_49, true, 51));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_50, true, 52));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_51, true, 53));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_52, true, 54));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_53, true, 55));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_54, true, 56));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_55, true, 57));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_56, true, 58));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_58, true, 59));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_59, true, 60));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_60, true, 61));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_61, true, 62));
        emojis.put("", EmojiInfo.create("", R.drawable.goi, false, 63));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_62, true, 64));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_63, true, 65));
        emojis.put("", EmojiInfo.create("", R.drawable.emoji_64, true, 66));
        emojis.put("", EmojiInfo.create("", R.drawable.goi, false, 67));
    }


    public static Drawable getDrawable2(Context context, EmojiInfo emojiInfo) {
        Drawable drawable = context.getResources().getDrawable(emojiInfo.resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static EmojiInfo findEmoji(Context context, String code) {
        return emojis.get(code);
    }

    public static List<EmojiInfo> getAllSorted() {
        List<EmojiInfo> list = new ArrayList<EmojiInfo>();
        for (EmojiInfo emojiInfo : emojis.values()) {
            list.add(emojiInfo);
        }

        Collections.sort(list, new EmojiComparator());

        return list;
    }
}
