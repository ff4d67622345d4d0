/*
 * Follows the anchor centre's lesson link into BrowserActivity, using a session rule built with
 * 2004. It checks the loaded address and the progress bar while loading. It then checks the page
 * title once loading ends, the delayed reload after a load error, and that back finishes the
 * activity.
 */
package cn.brivovia.live.common.browser;

import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.shown;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.tap;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.live.AppLauncher;
import cn.brivovia.live.R;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.fragment.personal.anchor.AnchorCentre;
import cn.brivovia.live.fragment.personal.anchor.AnchorInfoFragment;
import cn.brivovia.live.fragment.personal.anchor.AnchorManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    @Rule
    public final AnchorCentre.Session session = new AnchorCentre.Session(2004);

    @Test
    public void theAnchorsLessonLinkOpensTheAppsPageWithItsTitleAndProgress() throws Exception {
        AnchorManagerActivity manager = Robolectric.buildActivity(AnchorManagerActivity.class).setup().get();
        // Waits until the manager shows its info fragment, which holds the lesson link.
        until(() -> shown(manager) instanceof AnchorInfoFragment);
        tap(manager, R.id.text_live_example);
        // Robolectric records the started intent without launching anything, so the test builds
        // BrowserActivity from it by hand.
        Intent intent = shadowOf(manager).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The web page is the first child of the content layout.
        BrowserTab page = (BrowserTab) ((ViewGroup) browser.findViewById(R.id.rl_content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the prefix is checked, so the loaded address may carry more after it.
        assertTrue(url, url.startsWith(AppConfig.url("http://any/lesson.client")));

        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        ProgressBar progress = (ProgressBar) browser.findViewById(R.id.prgressbar_web_load);
        // Progress 40 is fed straight to the chrome client to see the bar shown and set.
        chrome.onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // Drives the page to finish loading. After that, the top title shows the page's title and
        // the bar is hidden.
        AppLauncher.load(page);
        assertEquals("Anchor lessons", ((TextView) browser.findViewById(R.id.text_top_title)).getText().toString());
        assertEquals(View.GONE, progress.getVisibility());

        // a load error of an address with a fragment loads it without, and the whole one 400 ms later
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "failed", url + "#top");
        // Straight after the error, the last load is the address without the fragment.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Advancing the main looper by 400 ms lets the delayed load of the full address run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(url + "#top", shadowOf(page).getLastLoadedUrl());

        tap(browser, R.id.btn_back);
        assertTrue(browser.isFinishing());
    }
}
