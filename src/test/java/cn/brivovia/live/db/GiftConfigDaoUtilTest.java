/*
 * Checks gift storage through GiftConfigDaoUtil on a fresh database for each test. The list keeps
 * only gifts with status 1, heaviest weight first. Lookup by id still finds a status-0 gift, and
 * an unknown id gives a gift whose id is 0. Deleting all gifts leaves the list empty.
 */
package cn.brivovia.live.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.brivovia.live.business.gift.GiftConfig.Gift;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftConfigDaoUtilTest {
    @Rule
    public final DaoHelperReset freshDatabase = new DaoHelperReset();
    private Context context;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a gift whose gold price is ten times its id, so id 3 gives the 30 checked below.
     */
    private static Gift gift(int id, String name, int weight, int status) {
        Gift gift = new Gift();
        gift.setId(id);
        gift.setName(name);
        gift.setWeight(weight);
        gift.setStatus(status);
        gift.setGoldPrice(id * 10);
        return gift;
    }

    @Test
    public void onlyActiveGiftsAreListedHeaviestFirstAndAnUnknownIdGivesAnEmptyGift() {
        GiftConfigDaoUtil.insertGift(context, gift(1, "Flower", 1, 1));
        GiftConfigDaoUtil.insertGift(context, gift(2, "Retired", 9, 0));
        GiftConfigDaoUtil.insertGift(context, gift(3, "Rocket", 5, 1));

        List<Gift> gifts = GiftConfigDaoUtil.getAllGiftList(context);
        assertEquals(2, gifts.size());
        assertEquals("Rocket", gifts.get(0).getName());
        assertEquals(30, gifts.get(0).getGoldPrice());
        assertEquals("Flower", gifts.get(1).getName());

        // A status-0 gift is left out of the list but is still found by its id.
        assertEquals("Retired", GiftConfigDaoUtil.getGiftByGiftId(context, 2).getName());
        assertEquals(0, GiftConfigDaoUtil.getGiftByGiftId(context, 7).getId());

        GiftConfigDaoUtil.deleteAllGift(context);
        assertEquals(0, GiftConfigDaoUtil.getAllGiftList(context).size());
    }
}
