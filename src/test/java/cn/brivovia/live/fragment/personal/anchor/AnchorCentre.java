package cn.brivovia.live.fragment.personal.anchor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.config.AppConfig;

import com.google.gson.JsonElement;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import standin.server.LiveServer;
import standin.server.LiveServerRule;

/** The anchor centre's tests' host part: the stand-in server, a logged-in session, taps and waits. */
public final class AnchorCentre {
    private AnchorCentre() {
    }

    /**
     * Per test: the stand-in server, the app pointed at it, and the user logged in as the login page
     * would leave the session.
     */
    public static class Session extends ExternalResource {
        private final int ucid;
        private LiveServer server;

        public Session(int ucid) {
            this.ucid = ucid;
        }

        @Override
        protected void before() throws Exception {
            server = LiveServerRule.serve(LiveServer.DEFAULT_DATA);
            logIn(ucid);
        }

        /** The user logs in after the one before logged out (the prefs outlive a test). */
        public void logIn(int ucid) {
            LoginHelper.clearSession();
            UserPrefs.getInstance().setUcid(ucid);
            UserPrefs.getInstance().setLoginStatus(true);
            UserPrefs.getInstance().setExpiredTime(System.currentTimeMillis() / 1000 + 3600);
        }

        @Override
        protected void after() {
            server.stop();
            System.clearProperty(AppConfig.SERVER_PROPERTY);
        }
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** One request through the app's LiveClientApi; its data, or fails on an error reply. */
    public static JsonElement call(Consumer<ResponseCallback> request) throws InterruptedException {
        final Object[] outcome = new Object[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                outcome[0] = data;
            }

            @Override
            public void onError(LiveApiClientException e) {
                outcome[0] = e;
            }
        });
        until(() -> outcome[0] != null);
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof JsonElement);
        return (JsonElement) outcome[0];
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picture, chooses the album in the picker and returns the picked photo as the album does. */
    public static void pickPhoto(Activity activity, int id, String name) throws Exception {
        File photo = new File(activity.getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        tap(activity, id);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("photo_uri", "file://" + photo.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
