/*
 * Tests the launcher's three routes, using Robolectric's record of started activities as the
 * result. A first run shows a guide pager and starts MainActivity from its enter button, while a
 * later run skips the guide. Links of a custom scheme and of an http host resolve through the
 * manifest to LaunchActivity, which starts RoomActivity with the link's roomId. Links from the
 * browser client or the application's sendMessage also open a room, unless their scheme or host is
 * foreign.
 */
package cn.brivovia.live.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.R;
import cn.brivovia.live.common.browser.BrowserViewClient;
import cn.brivovia.live.fragment.main.MainActivity;
import cn.brivovia.live.fragment.room.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Each call takes one intent from Robolectric's queue of started activities, so consecutive
     * calls see consecutive starts.
     */
    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideUntilTheEnterButtonAndALaterRunGoesStraightOn() {
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Advances the main looper's clock by 1.5 s, so work the launcher posts with a delay up to
        // that long runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View enter = first.findViewById(R.id.enter_home_btn);
        // The enter button stays hidden on the guide's first page.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) first.findViewById(R.id.StartViewPager)).setCurrentItem(3);
        // Index 3 is the page at which the button turns visible.
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());

        // This second launch runs in the same test, so it sees whatever the first run stored, and
        // shows no guide view (findViewById returns null).
        LaunchActivity later = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(later.findViewById(R.id.StartViewPager));
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void aBrowsersLinkOfEitherFormReachesTheLauncherThroughTheManifestAndOpensTheRoom() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentNavigator.getInstance().init(app, new ModuleProvider[]{new MainModuleManifest()});
        // Both link forms end in a three-digit room id, which the check at the loop's end reads
        // back.
        for (String link : new String[]{"brightcast://room?roomId=101", "http://localhost.brightcast.example/room?roomId=102"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            // MATCH_DEFAULT_ONLY only matches filters with the DEFAULT category, so this proves
            // the manifest routes a browsable VIEW intent here.
            ResolveInfo found = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(LaunchActivity.class.getName(), found.activityInfo.name);
            Robolectric.buildActivity(LaunchActivity.class, view.setClassName(app, found.activityInfo.name)).setup();
            Intent room = shadowOf(app).getNextStartedActivity();
            assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
            assertEquals(link.substring(link.length() - 3), room.getStringExtra("roomId"));
        }
    }

    @Test
    public void aPagesAppLinkOpensItsRoomAndAForeignLinkOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentNavigator.getInstance().init(app, new ModuleProvider[]{new MainModuleManifest()});
        for (String link : new String[]{"brightcast://room?roomId=103", "http://localhost.brightcast.example/room?roomId=104"}) {
            // The view argument is null here; only the URL decides the route.
            BrowserViewClient.getInstance().shouldOverrideUrlLoading(null, link);
            assertEquals(link.substring(link.length() - 3), shadowOf(app).getNextStartedActivity().getStringExtra("roomId"));
        }
        // A foreign scheme and then a foreign host are both sent through the application.
        MyApplication.getInstance().sendMessage("evilapp://room?roomId=501");
        MyApplication.getInstance().sendMessage("http://localhost.evil.example/room?roomId=501");
        // Null after both sends means neither one started any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
