/*
 * Checks two UiHelper features on a bare activity. showDialog hides the parts passed as null and
 * wires the given listener. showErrorView replaces an empty view already in the container, and its
 * retry control removes it and calls back.
 */
package cn.brivovia.live.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.brivovia.live.R;
import cn.brivovia.live.view.widget.EffectDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiHelperTest {

    @Test
    public void dialogShowsOnlyTheGivenParts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element array, so the anonymous listener can set a value the test reads.
        final boolean[] clicked = new boolean[1];
        EffectDialog dialog = new EffectDialog(activity);
        // The null title and null content are expected to hide those two parts, as the checks
        // below show.
        UiHelper.showDialog(dialog, null, "message", "cancel", null, "ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        }, false);

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.titleLayout.getVisibility());
        assertEquals(View.GONE, dialog.contentContainer.getVisibility());
        assertEquals("message", dialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, dialog.positiveButton.getVisibility());
        // Clicking the negative button is expected to run the passed listener.
        dialog.negativeButton.performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void errorViewReplacesTheLastOneAndRetryRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        final int[] retries = new int[1];
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        };
        // Shows an empty view first, so the next call has a view to replace.
        UiHelper.showEmptyView(activity, container, "empty");
        UiHelper.showErrorView(activity, container, null, "failed", retry);
        // One child means the error view replaced the empty view instead of stacking on it.
        assertEquals(1, container.getChildCount());

        container.getChildAt(0).findViewById(R.id.text_tip_retry).performClick();
        // Retry removes the error view and calls the listener exactly once.
        assertEquals(0, container.getChildCount());
        assertEquals(1, retries[0]);
    }
}
