/*
 * Checks that EmojiParser turns known bracketed codes into image spans and leaves unknown ones as
 * text, and that the registry holds the expected number of emojis.
 */
package cn.brivovia.live.common.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiParserTest {

    @Test
    public void knownCodesBecomeImagesAndOthersStayText() {
        Application context = RuntimeEnvironment.getApplication();
        // Of [e1], [e999] and [e2], only the first and last are known, which gives two spans.
        SpannableString text = EmojiParser.parseEmojis(context, "hi[e1] [e999][e2]");

        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        // The first span covers [e1], from offset 2 right after "hi" to offset 6.
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
        assertTrue(EmojiParser.containsEmoji(context, "a[e64]"));
        // [e999] is unknown and bare e1 lacks brackets, so neither counts as an emoji.
        assertFalse(EmojiParser.containsEmoji(context, "a[e999] e1"));
        assertEquals(67, EmojiRegistry.getAllSorted().size());
    }
}
