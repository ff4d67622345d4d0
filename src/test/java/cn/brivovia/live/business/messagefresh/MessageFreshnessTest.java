/*
 * Checks the age limits that MessageFreshness applies to a message. Room links stay fresh under
 * three hours and other links under a day, and a message with no extras or no time is never fresh.
 * Test messages are built from JSON with Gson, with the time set to now minus a given age.
 */
package cn.brivovia.live.business.messagefresh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivovia.swan.bean.Message;
import com.google.gson.Gson;

import org.junit.Test;

public class MessageFreshnessTest {
    private static final long HOUR = 3600 * 1000L;

    private static Message message(String url, long ageMillis) {
        long time = System.currentTimeMillis() - ageMillis;
        // The time goes into exts as a string of epoch milliseconds. For example, an age of 2
        // hours puts it 7,200,000 ms before now.
        return new Gson().fromJson("{\"url\":\"" + url + "\",\"exts\":{\"time\":\"" + time + "\"}}", Message.class);
    }

    @Test
    public void roomLinksKeepThreeHoursOthersADay() {
        // 2 and 4 hours fall either side of the 3-hour limit, and 23 and 25 hours either side of a
        // day.
        assertTrue(MessageFreshness.isFresh(message("brightcast://room?roomId=1", 2 * HOUR)));
        assertFalse(MessageFreshness.isFresh(message("brightcast://room?roomId=1", 4 * HOUR)));
        assertTrue(MessageFreshness.isFresh(message("brightcast://live_recharge", 23 * HOUR)));
        assertFalse(MessageFreshness.isFresh(message("brightcast://live_recharge", 25 * HOUR)));
    }

    @Test
    public void messageWithoutExtrasIsNotFresh() {
        assertFalse(MessageFreshness.isFresh(new Gson().fromJson("{\"url\":\"brightcast://room\"}", Message.class)));
    }

    @Test
    public void messageWithoutATimeIsNotFresh() {
        // Extras are present here but hold no time key.
        assertFalse(MessageFreshness.isFresh(new Gson().fromJson("{\"url\":\"brightcast://room?roomId=1\",\"exts\":{\"swanMsgId\":\"42\"}}", Message.class)));
    }
}
