/*
 * Opens the share dialog under the plain Application and taps the fourth share target. With that
 * client not installed, a toast names the missing client and no activity is started.
 */
package cn.brivovia.live.common.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.brivovia.live.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDialogFragmentTest {

    @Test
    public void missingAppIsNamedAndNothingIsShared() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.showWithContent(activity.getSupportFragmentManager(), "SHARE_DIALOGFRAGMENT", "Luna",
                "Luna's stream", "http://localhost/room1.png", "http://localhost/share/1", 1);
        // Idling lets the fragment transaction commit, so the dialog and its grid exist.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) dialog.getDialog().findViewById(R.id.gridview_share);
        // Position and id 3 select the fourth entry, and getView builds a view for the click.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您尚未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
        // No started intent means nothing was handed off for sharing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
