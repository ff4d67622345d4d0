package cn.brivovia.live.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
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

    private ShareDialogFragment open(FragmentActivity activity) {
        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.showWithContent(activity.getSupportFragmentManager(), "SHARE_DIALOGFRAGMENT", "Luna",
                "Luna's stream", "http://localhost/room1.png", "http://localhost/share/1", 1);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void tap(ShareDialogFragment dialog, int position) {
        GridView grid = (GridView) dialog.getDialog().findViewById(R.id.gridview_share);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void qqShareOfTheRoomIsReportedDone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        ShareDialogFragment dialog = open(activity);
        assertEquals(4, ((GridView) dialog.getDialog().findViewById(R.id.gridview_share)).getAdapter().getCount());

        tap(dialog, 2);

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void missingAppIsNamedAndNothingIsShared() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tap(open(activity), 3);

        assertEquals("您尚未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
