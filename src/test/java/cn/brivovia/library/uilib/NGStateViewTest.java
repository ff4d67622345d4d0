/*
 * Checks that NGStateView hides its added content view outside the content state, and that a tap
 * on its loading view calls the retry listener only in the error state.
 */
package cn.brivovia.library.uilib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NGStateViewTest {

    @Test
    public void contentShowsOnlyInContentStateAndAFailedPageRetriesOnTap() {
        NGStateView stateView = new NGStateView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        stateView.addView(content);
        // Both listeners append to this one list, so the asserted string shows the order of their
        // calls.
        final List<String> heard = new ArrayList<String>();
        stateView.setOnRetryListener(new NGStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                heard.add("retry");
            }
        });
        stateView.setOnStateChangeListener(new NGStateView.OnStateChangeListener() {
            @Override
            public void onStateChanged(int fromState, int toState) {
                heard.add(fromState + ">" + toState);
            }
        });

        stateView.setState(NGStateView.State.LOADING);
        assertEquals(View.GONE, content.getVisibility());
        // A tap while loading reaches neither listener, and the setState call before it adds
        // nothing either.
        stateView.getLoadingView().performClick();
        assertEquals(0, heard.size());

        stateView.setState(NGStateView.State.ERROR);
        stateView.getLoadingView().performClick();
        // The tap in the error state gives retry first, then one state change whose from and to
        // values are both 2.
        assertEquals("[retry, 2>2]", heard.toString());

        stateView.setState(NGStateView.State.CONTENT);
        assertEquals(View.VISIBLE, content.getVisibility());
        // Back in the content state, the content shows again and the loading view is gone.
        assertEquals(View.GONE, stateView.getLoadingView().getVisibility());
    }
}
