package cn.brivovia.live.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.app.MainModuleManifest;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.fragment.personal.login.PersonalLoginActivity;
import cn.brivovia.live.fragment.personal.login.PersonalLoginFragment;
import cn.brivovia.live.jsbridge.jstonativebridge.JsToJavaBridge;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import standin.server.ChatServer;
import standin.server.LiveServer;

/**
 * Test code: one stand-in server for the account tests (its password key stays the same), the
 * app's pages started as Android would start them, and waits on the main looper.
 */
public final class AccountRun {
    private static LiveServer server;
    private static ChatServer chat;
    private static final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();

    public static synchronized LiveServer server() throws IOException {
        if (server == null) {
            server = LiveServer.start(LiveServer.DEFAULT_DATA);
            chat = ChatServer.start(server);
        }
        System.setProperty(AppConfig.SERVER_PROPERTY, server.setting(chat));
        return server;
    }

    /**
     * For a test class's start: the server, and no session saved by an earlier class's test, so the
     * app's start does not log in again.
     */
    public static void start() throws IOException {
        server();
        if (MyApplication.getInstance() != null) {
            LoginHelper.clearSession();
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for the time given. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Builds and shows the activity for the intent over the one shown before; close() closes it. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        if (!shown.isEmpty() && !shown.peek().get().isFinishing()) {
            shown.peek().pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown.push(controller);
        return controller.get();
    }

    /** The intent of the activity that the app started last, which is of that type. */
    public static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and shows the activity that the app started last. */
    public static <T extends Activity> T next(Class<T> type) {
        return build(type, started(type));
    }

    /** Back from the activity shown last to the one under it. */
    public static void back() {
        shown.pop().pause().stop().destroy();
        shown.peek().restart().resume();
    }

    /**
     * Closes the activities the test showed, as leaving the app would, and logs out, so that a
     * later test's app does not start logged in (a test's last step).
     */
    public static void close() {
        while (!shown.isEmpty()) {
            ActivityController<? extends Activity> controller = shown.pop();
            if (!controller.get().isFinishing()) {
                controller.pause();
            }
            controller.stop().destroy();
        }
        LoginHelper.clearSession();
    }

    /**
     * Points the app's navigator (a process singleton) at this test's application, lets the start's
     * auto-login of an earlier session finish, and logs out.
     */
    public static void reset() {
        shown.clear();
        FragmentNavigator.getInstance().init(RuntimeEnvironment.getApplication(), new ModuleProvider[] {new MainModuleManifest()});
        UserPrefs prefs = UserPrefs.getInstance();
        boolean saved = prefs.getLoginType() == 1 ? !prefs.getTicket().isEmpty() : !prefs.getPassword().isEmpty();
        if (prefs.getExpiredTime() != UserPrefs.UNSET_EXPIRE_TIME && saved) {
            await("the start's auto-login", LoginHelper::isLoggedIn);
        }
        LoginHelper.clearSession();
    }

    /** Opens the page through the app's navigator and shows its host. */
    public static <T extends Activity> T open(Class<?> page, Bundle args, Class<T> host) {
        MyApplication.getInstance().getEnvironment().startFragment(page.getName(), args);
        return next(host);
    }

    /** The account login page, as the personal tab opens it. */
    public static WebView loginPage() {
        Bundle args = new Bundle();
        args.putInt("uc_login_type", 2);
        PersonalLoginActivity activity = open(PersonalLoginFragment.class, args, PersonalLoginActivity.class);
        return (WebView) ((ViewGroup) activity.findViewById(cn.brivovia.live.R.id.rl_content)).getChildAt(0);
    }

    /** What the page's login button sends through prompt(). */
    public static String loginCall(String name, String password) {
        return "{clz:'NineLiveClientJSBridge',method:'loginAccount',args:{name:'" + name + "',password:'" + password
                + "',loginFrom:'2',encrypt:'0',captcha:'',ex:'',callbackId:'login'}}";
    }

    /** Logs in on the login page as its form would, and waits for the user's info and balances. */
    public static void login(String name, String password) throws IOException {
        server();
        reset();
        WebView page = loginPage();
        JsToJavaBridge.callNative(page, loginCall(name, password));
        await("login of " + name, () -> LoginHelper.isLoggedIn() && name.equals(UserPrefs.getInstance().getNickname()));
        JsonObject d = new JsonObject();
        d.addProperty("ucid", UserPrefs.getInstance().getUcid());
        JsonObject user = server.api().call("UserSettingApiController/getUserInfoByUid", d).getAsJsonObject();
        JsonObject account = server.api().call("PaymentClientApiController/getAccount", d).getAsJsonObject();
        await("info and balances of " + name, () -> UserPrefs.getInstance().getGender() == user.get("gender").getAsInt()
                && UserPrefs.getInstance().getGold() == account.get("goldNum").getAsInt()
                && UserPrefs.getInstance().getCoin() == account.get("silverNum").getAsInt());
    }

    /** Lays the activity's window out at a phone's size, as drawing it would, and waits for the view. */
    public static View laidOut(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        await("a view " + activity.getResources().getResourceEntryName(id), () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            return root.findViewById(id) != null;
        });
        return root.findViewById(id);
    }

    public static View view(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }
}
