package cn.brivovia.live.fragment;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.app.MainModuleManifest;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

/** Test support for the list screens: the stand-in server, waiting for its replies, the texts a screen shows. */
public class Screens {

    /**
     * Starts the stand-in live server with its default data and points the app at it; the
     * framework gets the app's own modules again (a test before may have left others).
     */
    public static LiveServer serve() throws Exception {
        FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(), new ModuleProvider[]{new MainModuleManifest()});
        return LiveServerRule.serve(LiveServer.DEFAULT_DATA);
    }

    /** Runs the main looper while the requests' replies come in. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Checks that the app asked for the activity with the extra, and returns its intent. */
    public static Intent assertStarted(String activity, String key, String value) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity, started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(key));
        return started;
    }
}
