/*
 * Tests the anchor commission page for user 2004, on a fresh server from the Session rule. Before
 * the activity is built, it records one gift and one withdrawal through LiveClientApi, and waits
 * for each reply. The revenue tab must then list the gift as "+10.000". A tap on the extract radio
 * button must swap the visible fragment and list the withdrawal as "+120".
 */
package cn.brivovia.live.fragment.personal.anchor;

import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.call;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.liveapi.LiveClientApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnchorCommissionActivityTest {
    @Rule
    public final AnchorCentre.Session session = new AnchorCentre.Session(2004);

    @Test
    public void commissionPagesListRevenueAndWithdrawals() throws Exception {
        // Both requests complete before the activity is built, so its first fetch already sees one
        // revenue entry and one withdrawal.
        call(cb -> LiveClientApi.giveGift("test", 2, 10, 2004, 1002, 0, cb));
        call(cb -> LiveClientApi.withdraw("test", 2004, 120, cb));

        final AnchorCommissionActivity activity = Robolectric.buildActivity(AnchorCommissionActivity.class).setup().get();
        final AnchorRevenueDetailsFragment revenue = (AnchorRevenueDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("revenue");
        final RecyclerView revenueList = (RecyclerView) revenue.getView().findViewById(R.id.recycler_content);
        until(() -> revenueList.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes UNSPECIFIED specs; the layout that follows makes the RecyclerView
        // create its child views, so getChildAt(0) exists.
        revenueList.measure(0, 0);
        revenueList.layout(0, 0, 720, 1280);
        assertEquals("+10.000", ((TextView) revenueList.getChildAt(0).findViewById(R.id.text_commisson_money)).getText().toString());

        activity.findViewById(R.id.rb_anchor_commission_extract).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AnchorExtractDetailsFragment extract = (AnchorExtractDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("extract");
        assertTrue(extract.isVisible());
        assertFalse(revenue.isVisible());
        final RecyclerView extractList = (RecyclerView) extract.getView().findViewById(R.id.recycler_content);
        // The adapter is checked for null here, so the wait does not throw if the extract tab's
        // adapter is set only after the tab switch.
        until(() -> extractList.getAdapter() != null && extractList.getAdapter().getItemCount() == 1);
        extractList.measure(0, 0);
        extractList.layout(0, 0, 720, 1280);
        assertEquals("+120", ((TextView) extractList.getChildAt(0).findViewById(R.id.text_commisson_money)).getText().toString());
    }
}
