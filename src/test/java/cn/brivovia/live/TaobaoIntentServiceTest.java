package cn.brivovia.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.app.LaunchActivity;
import cn.brivovia.live.app.MainModuleManifest;

import com.brivovia.swan.SwanManagerTest;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.server.LiveServerRule;

@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {
    @ClassRule
    public static final LiveServerRule live = new LiveServerRule();

    @Test
    public void aPushShowsANotificationWhoseTapOpensTheRoomAndIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The framework is a process singleton: this test's application takes it over from earlier tests'.
        FragmentNavigator.getInstance().init(app, new ModuleProvider[]{new MainModuleManifest()});
        push("1", "3");

        List<Notification> shown = shown(app);
        assertEquals(1, shown.size());
        assertEquals("Live now", shadowOf(shown.get(0)).getContentTitle());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        // the arrival's report is in before the tap, as a user taps later: the swan client's requests share one
        // HttpContext, so two at once may take each other's connection (async-http on httpclient 4.5)
        SwanManagerTest.reports(live.server, 1);
        assertEquals("1", roomOpenedBy(app, tap));

        Set<String> paths = new TreeSet<String>();
        for (JsonObject report : SwanManagerTest.reports(live.server, 2)) {
            paths.add(report.get("path").getAsString());
        }
        assertEquals("[/report/msg/msgArrive, /report/msg/msgOp]", paths.toString());
    }

    @Test
    public void twoPushesForTwoRoomsEachOpenItsOwnRoom() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentNavigator.getInstance().init(app, new ModuleProvider[]{new MainModuleManifest()});
        push("101", "3");
        push("102", "4");
        assertEquals(2, shown(app).size());
        for (Notification shown : shown(app)) {
            assertEquals(shadowOf(shown).getContentText(), roomOpenedBy(app, shadowOf(shown.contentIntent).getSavedIntent()));
        }
    }

    /** Hands a push for the room (its id also the notification's text) to the service as agoo does. */
    private static void push(String roomId, String type) {
        Intent push = new Intent().putExtra("command", "message").putExtra("body", "{\"title\":\"Live now\",\"text\":\"" + roomId + "\","
                + "\"url\":\"brightcast://room?roomId=" + roomId + "\",\"exts\":{\"swanMsgId\":\"42\",\"swanMsgType\":\"" + type
                + "\",\"Job_Tag\":\"job7\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
        Robolectric.buildService(TaobaoIntentService.class).create().get().onHandleIntent(push);
    }

    private static List<Notification> shown(Application app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The room id of the room that the launcher, started with the tap's intent, opens. */
    private static String roomOpenedBy(Application app, Intent tap) {
        Robolectric.buildActivity(LaunchActivity.class, tap).setup();
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.brivovia.live.fragment.room.RoomActivity", room.getComponent().getClassName());
        return room.getStringExtra("roomId");
    }
}
