/*
 * Finds codes shaped like [e12] in text and looks each one up in EmojiRegistry. parseEmojis
 * replaces registered codes with image spans, and containsEmoji reports whether any exist.
 * Unregistered matches stay as plain text.
 */
package cn.brivovia.live.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.brivovia.live.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {
    private static Pattern pattern = null;
    static {
        // Matches [e, one or more digits, then ]. CASE_INSENSITIVE also lets [E5] match, but the
        // registry lookup is exact, so only lowercase codes resolve.
        pattern = Pattern
                .compile(
                        "(\\[e\\d+\\])",
                            Pattern.CASE_INSENSITIVE);
    }

    public static SpannableString parseEmojis(Context context, String text) {
        SpannableString ss = new SpannableString(text);
        Matcher mc = pattern.matcher(ss);
        while (mc.find()) {
            String sc = mc.group(1);
            EmojiInfo emoji = EmojiRegistry.findEmoji(context, sc);
            if (emoji != null) {
                Drawable drawable = EmojiRegistry.getDrawable2(context, emoji);
                // Overrides the intrinsic bounds set by getDrawable2 with a square of smile_bounds
                // pixels.
                drawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.smile_bounds),
                        context.getResources().getDimensionPixelSize(R.dimen.smile_bounds));
                // For hi[e3] the span covers offsets 2 to 6, so the four code characters draw as
                // one image.
                ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), mc.start(), mc.end(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    public static boolean containsEmoji(Context context, String text) {
        Matcher mc = pattern.matcher(text);
        while (mc.find()) {
            String sc = mc.group(1);
            EmojiInfo emoji = EmojiRegistry.findEmoji(context, sc);
            // Returns at the first registered code; text with no matches, or only unregistered
            // ones, gives false.
            if (emoji != null) {
                return true;
            }
        }

        return false;
    }
}
