package cn.brivovia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InsetsController;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowInsets;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.jsbridge.jstonativebridge.JsToJavaBridge;

import com.google.gson.JsonObject;
import com.wa.base.wa.WaEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.ChatServer;
import standin.server.LiveServer;

/**
 * Starts the app the way Android would, with Robolectric as the host. Not part of the test run:
 * {@code mvn test -Dtest=AppLauncher [-Durl=...] [-Dlink=...] [-Dsteps=...] [-Dlaunches=2] [-Dsteps2=...] [-Doffline=2]}.
 * It creates the Application from the manifest, starts the launcher activity (with the optional
 * {@code url} extra; or the link's VIEW intent), runs the main looper, starts each activity the app asks for, carries out the
 * steps of each launch (the README's Start section lists them), runs the services the app starts, prints what
 * shows and saves a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The stacked activities started for a result: the request each one answers to the activity under it. */
    private final Map<Activity, Intent> requests = new HashMap<>();
    private Media media;
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    private int shot;
    private int pushes;
    private int toasts;
    /** The window that the input method shows over, while it shows. */
    private View typing;
    /** The real time at which the looper's clock read 0 in this launch. */
    private long origin;
    private static LiveServer live;
    private static ChatServer chat;
    /** The process's handler of uncaught exceptions, as it was before the first Application's start put its crash recorder over it. */
    private static Thread.UncaughtExceptionHandler process;

    /**
     * Keeps the process's handler (Robolectric creates the first Application after the class's setup, before the
     * test); the stand-in servers on loopback (data from -Ddata=file if given).
     */
    @BeforeClass
    public static void startServers() throws Exception {
        process = Thread.getDefaultUncaughtExceptionHandler();
        String data = System.getProperty("data");
        live = LiveServer.start(data != null ? new File(data) : LiveServer.DEFAULT_DATA);
        startChat();
    }

    /** The chat server on the live server's data, and the app's host setting pointed at both. */
    private static void startChat() throws IOException {
        chat = ChatServer.start(live);
        System.setProperty(AppConfig.SERVER_PROPERTY, live.setting(chat));
        System.out.println("[launcher] servers -D" + AppConfig.SERVER_PROPERTY + "=" + System.getProperty(AppConfig.SERVER_PROPERTY));
    }

    @Test
    public void launch() throws Exception {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[launcher] application " + app.getClass().getName());
        System.out.println("[launcher] wake-up server http://127.0.0.1:" + MyApplication.getPullupServer().getListeningPort() + "/");
        // the apps that the share stand-ins play are installed
        for (String installed : new String[] {"com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // a few plain pictures in the device's pictures folder
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (String colour : new String[] {"red", "green", "blue"}) {
            media.pictures.add(picture(new File(folder, colour + ".jpg"), Color.parseColor(colour)));
        }
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setSoftInputVisibilityHandler(this::keyboard);
        int launches = Integer.getInteger("launches", 1);
        for (int run = 1; run <= launches; run++) {
            String data = System.getProperty("data" + run);
            if (data != null) {
                // the servers' data changed between two runs: the api server takes it, the chat server starts anew on it
                System.out.println("[launcher] servers on new data " + data);
                live.load(new File(data));
                chat.stop();
                startChat();
            }
            if (run == Integer.getInteger("offline", 0)) {
                live.stop();
                chat.stop();
                System.out.println("[launcher] stand-in servers stopped: no network from here on");
            }
            String url = System.getProperty("url");
            String link = System.getProperty("link");
            System.out.println("[launcher] launch " + run + (url != null ? " url=" + url : "") + (link != null ? " link=" + link : ""));
            try {
                if (run > 1) {
                    app = restart(app);
                    toasts = 0;
                }
                Intent intent = link != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                        : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                if (url != null && !url.isEmpty()) {
                    intent.putExtra("url", url);
                }
                origin = System.currentTimeMillis() - SystemClock.uptimeMillis();
                start(intent);
                settle(Long.getLong("splash", 3000));
                show();
                for (String step : System.getProperty(run == 1 ? "steps" : "steps" + run, "").split(",")) {
                    if (!step.trim().isEmpty()) {
                        step(step.trim());
                    }
                }
                while (!stack.isEmpty()) {
                    destroy(stack.pop().pause().stop());
                }
            } catch (RuntimeException e) {
                if (launchers(e)) {
                    throw e;
                }
                // as on Android: the thread's handler (the app's crash recorder) takes it, and the process ends
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                System.out.print("[launcher] launch " + run + " ended by ");
                e.printStackTrace(System.out);
                stack.clear();
            }
        }
        // copies, each taken under its list's lock: a late post may still arrive meanwhile
        for (String line : new ArrayList<>(live.logs)) {
            System.out.println("[launcher] server log " + line.replace("\n", "\\n"));
        }
        for (Object feedback : live.api().feedback()) {
            System.out.println("[launcher] server feedback " + feedback);
        }
        for (JsonObject report : new ArrayList<>(live.swanReports)) {
            System.out.println("[launcher] server push report " + report.get("path").getAsString() + " " + report.get("data"));
        }
    }

    /** An exception of the launcher's own (a step it can't do), not of the app: the launcher called the host's code that threw it. */
    private static boolean launchers(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (!frame.getClassName().matches("(java|jdk|sun|android|com\\.android\\.internal|org\\.robolectric|libcore|dalvik)\\..*")) {
                return frame.getClassName().startsWith(AppLauncher.class.getName());
            }
        }
        return true;
    }

    /**
     * A later run, as Android makes one: a new process on the data the last one saved. Robolectric
     * keeps the app's static state between tests, and the app's classes can't be loaded anew (their
     * native libraries are bound to the first loader), so what the start finds in process memory is
     * set as a new process has it: the loopers empty, the wake-up server's port free, uncaught
     * exceptions to the process's handler (the start puts its crash recorder over it), no framework
     * environment, stats store or request queue yet (the start makes them), no stats lines, activity
     * or service starts of the last run pending. Then a new Application on the same package and data
     * dir is created and its onCreate runs. (The last run's threads go on: the JVM can't end them.)
     */
    private static Application restart(Application last) throws ReflectiveOperationException {
        ShadowPausedLooper.resetLoopers();
        MyApplication.getPullupServer().stop();
        Thread.setDefaultUncaughtExceptionHandler(process);
        shadowOf(last).clearNextStartedActivities();
        shadowOf(last).clearStartedServices();
        ReflectionHelpers.setField(FragmentNavigator.getInstance(), "environment", null);
        ReflectionHelpers.setField(StatsClient.getInstance(), "dispatcher", null);
        ReflectionHelpers.setField(com.android.http.a.a(), "queue", null);
        ((List<?>) ReflectionHelpers.getStaticField(WaEntry.class, "pending")).clear();
        Application app = last.getClass().getDeclaredConstructor().newInstance();
        Object thread = RuntimeEnvironment.getActivityThread();
        Object apk = ReflectionHelpers.getField(last.getBaseContext(), "mPackageInfo");
        Context base = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ContextImpl"), "createAppContext",
                ClassParameter.from(thread.getClass(), thread), ClassParameter.from(apk.getClass(), apk));
        shadowOf(app).callAttach(base);
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ClassParameter.from(Context.class, app));
        ReflectionHelpers.setField(apk, "mApplication", app);
        ReflectionHelpers.setField(thread, "mInitialApplication", app);
        RuntimeEnvironment.application = app;
        app.onCreate();
        return app;
    }

    private void step(String step) {
        String[] kv = step.split(":", 2);
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity shows for step " + step);
        }
        Activity top = stack.peek().get();
        System.out.println("[launcher] step " + step);
        switch (kv[0]) {
            case "tap":
                finger(find(top, kv[1]), 0);
                break;
            case "text":
                // typed as the keyboard does, which shows for the field: into the focused field through its input connection
                String[] field = kv[1].split("=", 2);
                View edit = find(top, field[0]);
                edit.requestFocus();
                ((InputMethodManager) top.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
                edit.onCreateInputConnection(new EditorInfo()).commitText(field[1], 1);
                break;
            case "drag":
                String[] drag = kv[1].split("=");
                finger(find(top, drag[0]), Integer.parseInt(drag[1]));
                break;
            case "page":
                String[] nv = kv[1].split("=");
                ((ViewPager) find(top, nv[0])).setCurrentItem(Integer.parseInt(nv[1]));
                break;
            case "row":
                String[] listRow = kv[1].split("=");
                ViewGroup list = (ViewGroup) find(top, listRow[0]);
                int index = Integer.parseInt(listRow[1]);
                if (list instanceof AdapterView) {
                    AdapterView<?> rows = (AdapterView<?>) list;
                    int position = rows.getFirstVisiblePosition() + index;
                    rows.performItemClick(rows.getChildAt(index), position, rows.getItemIdAtPosition(position));
                } else {
                    // a finger's tap on the row's middle: a list may report its rows' taps from its touch listener
                    finger(list.getChildAt(index), 0);
                }
                break;
            case "back":
                back(top);
                break;
            case "push":
                Intent push = new Intent().setClassName(top, top.getPackageName() + ".TaobaoIntentService");
                top.startService(push.putExtra("command", "message").putExtra("body", nextPush()));
                settle(500);
                for (Notification n : notifications()) {
                    System.out.println("[launcher] notification " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
                }
                return;
            case "notification":
                NotificationManager manager = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager.getActiveNotifications().length == 0) {
                    System.out.println("[launcher] no notification shown");
                    break;
                }
                StatusBarNotification newest = Collections.max(Arrays.asList(manager.getActiveNotifications()),
                        Comparator.comparingLong(StatusBarNotification::getPostTime));
                System.out.println("[launcher] tapping notification " + shadowOf(newest.getNotification()).getContentTitle());
                try {
                    newest.getNotification().contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(newest.getTag(), newest.getId()); // as the status bar does
                }
                break;
            case "bridge":
                // the web page's call into the app (Robolectric's WebView runs no page script)
                // (without "?" the call has no args, which the app dispatches to the method without them)
                String[] call = kv[1].split("\\?", 2);
                JSONObject request = new JSONObject();
                try {
                    request.put("clz", "NineLiveClientJSBridge").put("method", call[0]);
                    if (call.length > 1) {
                        JSONObject args = new JSONObject();
                        for (String pair : call[1].isEmpty() ? new String[0] : call[1].split("&")) {
                            String[] nameValue = pair.split("=", 2);
                            args.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
                        }
                        request.put("args", args);
                    }
                    WebView page = webView(top.getWindow().getDecorView());
                    String before = shadowOf(page).getLastLoadedUrl();
                    String result = JsToJavaBridge.callNative(page, request.toString());
                    System.out.println("[launcher] call returned " + result);
                    // the server answers in real time: a call that returns nothing answers the page later
                    for (int i = 0; i < 100 && result.isEmpty() && shadowOf(page).getLastLoadedUrl() == before; i++) {
                        settle(100);
                        Thread.sleep(50);
                    }
                    if (shadowOf(page).getLastLoadedUrl() != before) {
                        System.out.println("[launcher] page got " + shadowOf(page).getLastLoadedUrl());
                    }
                } catch (JSONException | InterruptedException e) {
                    throw new IllegalArgumentException(step, e);
                }
                show();
                return;
            case "follow":
                // a link on the shown page tapped: the page's client takes the url, or the page loads it
                WebView linked = webView(top.getWindow().getDecorView());
                if (!linked.getWebViewClient().shouldOverrideUrlLoading(linked, kv[1])) {
                    linked.loadUrl(kv[1]);
                }
                break;
            case "load":
                try {
                    load(webView(top.getWindow().getDecorView()));
                } catch (IOException e) {
                    throw new IllegalStateException(step, e);
                }
                break;
            case "wait":
                // real time passes with it, for the replies of the servers and the chat socket's threads
                settle(Long.parseLong(kv[1]));
                show();
                return;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle(500);
        turn();
        show();
    }

    /**
     * The device's back key: a shown input method only closes; else the focused window takes it: a dialog or a
     * focusable popup gets the key's down and up (a cancelable dialog is cancelled, a popup dismissed), the activity
     * its onBackPressed.
     */
    private void back(Activity top) {
        InputMethodManager keys = (InputMethodManager) top.getSystemService(Context.INPUT_METHOD_SERVICE);
        View window = focused(top);
        if (shadowOf(keys).isSoftInputVisible()) {
            keys.hideSoftInputFromWindow(window.getWindowToken(), 0);
        } else if (window != top.getWindow().getDecorView()) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top.onBackPressed();
        }
    }

    /** The window with the input focus: the topmost shown focusable window over the activity (a dialog, a focusable popup), else the activity's. */
    private static View focused(Activity activity) {
        View root = activity.getWindow().getDecorView();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i > windows.indexOf(root); i--) {
            View over = windows.get(i);
            if (over.isShown() && (((WindowManager.LayoutParams) over.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return over;
            }
        }
        return root;
    }

    /**
     * The input method shown or hidden: the focused window that it covers gets its insets (the screen's bottom 260dp)
     * as from the window manager, and resizes as its soft input mode asks (adjustResize; unspecified, with a scrolling
     * view), so its layout listeners learn of it.
     */
    private void keyboard(boolean shows) {
        View window = shows && !stack.isEmpty() ? focused(stack.peek().get()) : typing;
        typing = shows ? window : null;
        if (window != null && window.getViewRootImpl() != null) {
            InsetsController insets = window.getViewRootImpl().getInsetsController();
            InsetsState state = new InsetsState(insets.getState(), true);
            state.addSource(new InsetsSource(InsetsSource.ID_IME, WindowInsets.Type.ime()).setFrame(keyboardAt(window)).setVisible(shows));
            insets.onStateChanged(state);
        }
    }

    /** Where the keyboard stands on the screen: its bottom 260dp. */
    private static Rect keyboardAt(View window) {
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        return new Rect(0, screen.heightPixels - (int) (260 * screen.density), screen.widthPixels, screen.heightPixels);
    }

    /** Turns the screen when the top activity asks for the other orientation, as Android does. */
    private void turn() {
        if (stack.isEmpty()) {
            return;
        }
        int requested = stack.peek().get().getRequestedOrientation();
        boolean land = requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        boolean port = requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int now = stack.peek().get().getResources().getConfiguration().orientation;
        if (land && now != Configuration.ORIENTATION_LANDSCAPE || port && now != Configuration.ORIENTATION_PORTRAIT) {
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            stack.peek().configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            System.out.println("[launcher] screen turned to " + (land ? "landscape" : "portrait"));
            settle(500);
        }
    }

    /**
     * The WebView's part of a page load, which Robolectric's does not play: fetches the page's url
     * and tells its chrome client the page's title and the end of the load.
     */
    public static void load(WebView page) throws IOException {
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (title.find()) {
                chrome.onReceivedTitle(page, title.group(1));
            }
        }
        chrome.onProgressChanged(page, 100);
    }

    private static WebView webView(View root) {
        return (WebView) first(root, view -> view instanceof WebView);
    }

    /** The view on top: in the topmost shown window over the activity (popup, dialog) holding a shown view with the id, else in the activity. */
    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View root = activity.getWindow().getDecorView();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View view = null;
        for (int i = windows.size() - 1; id != 0 && view == null && i > windows.indexOf(root); i--) {
            view = windows.get(i).isShown() ? onScreen(windows.get(i), id) : null;
        }
        view = view == null && id != 0 ? shown(root, id) : view;
        if (view == null) {
            throw new IllegalStateException("no view with id " + idName + " in " + activity.getClass().getName());
        }
        return view;
    }

    /**
     * A finger put on the view's middle, moved dy pixels down in steps with time passing, and lifted: as the window
     * manager routes it, the topmost window over the view's that holds the point, or that is focusable and touch-modal
     * (a focusable popup or a dialog, which then takes a touch outside itself), gets the touch events, else the view's
     * window; a window passed over that watches outside touches is told of it (a disabled or unclickable view takes no
     * tap, a view over it takes it).
     */
    private static void finger(View view, int dy) {
        View root = view.getRootView();
        Rect at = frame(root);
        float x = view.getWidth() / 2f + at.left;
        float y = view.getHeight() / 2f + at.top;
        for (View v = view; v != root; v = (View) v.getParent()) {
            x += v.getX() - ((View) v.getParent()).getScrollX();
            y += v.getY() - ((View) v.getParent()).getScrollY();
        }
        long down = SystemClock.uptimeMillis();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i > windows.indexOf(root); i--) {
            View over = windows.get(i);
            int flags = ((WindowManager.LayoutParams) over.getLayoutParams()).flags;
            Rect frame = frame(over);
            if (!over.isShown() || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            } else if (frame.contains((int) x, (int) y) || (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                root = over;
                at = frame;
                break;
            } else if ((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                over.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_OUTSIDE, x - frame.left, y - frame.top, 0));
            }
        }
        x -= at.left;
        y -= at.top;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; dy != 0 && i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Where a window stands on the screen, as its gravity and offsets put it at its measured size. */
    private static Rect frame(View window) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect screen = new Rect(0, 0, window.getResources().getDisplayMetrics().widthPixels, window.getResources().getDisplayMetrics().heightPixels);
        Rect at = new Rect();
        Gravity.apply(lp.gravity, window.getMeasuredWidth(), window.getMeasuredHeight(), screen, lp.x, lp.y, at);
        return at;
    }

    /** The view with the id that shows on the screen (a pager keeps the pages beside the shown one), else the first with the id. */
    private static View shown(View root, int id) {
        View view = onScreen(root, id);
        return view != null ? view : root.findViewById(id);
    }

    private static View onScreen(View root, int id) {
        return first(root, view -> view.getId() == id && view.getGlobalVisibleRect(new Rect()));
    }

    /** The first view in the tree, depth first, that is such. */
    private static View first(View view, Predicate<View> such) {
        if (such.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), such);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper for the given time, starting the activities the app asked for and dropping finished ones.
     * The looper's clock keeps pace with real time, which the servers keep: it waits for real time, and catches up
     * with the time the launcher took.
     */
    private void settle(long millis) {
        for (long t = 0, lag; t < millis; t += Math.max(100, lag)) {
            lag = System.currentTimeMillis() - origin - SystemClock.uptimeMillis();
            try {
                Thread.sleep(Math.max(0, 100 - lag));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(100, lag)));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // the same start in the log of starts with their request codes (both lists are popped from the end)
                Activity starter = stack.isEmpty() ? null : stack.peek().get();
                ShadowActivity.IntentForResult request = starter == null ? null : shadowOf(starter).getNextStartedActivityForResult();
                start(next);
                if (request != null && request.requestCode >= 0 && stack.peek().get() != starter) {
                    requests.put(stack.peek().get(), next);
                }
            }
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(next);
            }
            stack.removeIf(below -> below != stack.peek() && below.get().isFinishing() && destroy(below));
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity done = stack.peek().get();
                destroy(stack.pop().pause().stop());
                Intent request = requests.remove(done);
                if (!stack.isEmpty()) {
                    stack.peek().restart();
                    if (request != null) {
                        // its result to the activity that started it for one, before that one resumes, as Android hands it
                        shadowOf(stack.peek().get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    stack.peek().resume();
                    show();
                }
            }
        }
    }

    /**
     * Destroys the activity and, as Android does, removes the windows it left shown: the popups on its window's
     * token and the dialogs on its own.
     */
    private static boolean destroy(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        IBinder window = activity.getWindow().getDecorView().getWindowToken();
        controller.destroy();
        for (IBinder token : new IBinder[] {window, activity.getActivityToken()}) {
            if (token != null) {
                WindowManagerGlobal.getInstance().closeAll(token, activity.getClass().getName(), "Activity");
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo found = intent.getComponent() == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (found != null && found.activityInfo.packageName.equals(app.getPackageName())) {
            // an intent for no component: the app's activity whose intent filter takes it, as Android resolves it
            intent = new Intent(intent).setClassName(app, found.activityInfo.name);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            camera(intent);
            return;
        } else if (intent.getComponent() == null) {
            System.out.println("[launcher] intent for no component: action=" + intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType());
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty() && stack.peek().get().getClass() == cls && singleTop(intent)) {
                // the top activity takes the intent itself, as Android delivers it to a single-top activity
                stack.peek().newIntent(intent);
                show();
                return;
            }
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            show();
        } catch (ClassNotFoundException e) {
            System.out.println("[launcher] not in the build: " + intent.getComponent().getClassName() + " " + intent.getExtras());
        }
    }

    /**
     * The device's media provider, as far as the app asks it: the system has it scan a picture request's output
     * file and puts the uri it answers in the request (the device's names a media item of that file; this one answers
     * the file's own); a query of the pictures gets each one's file and size.
     */
    public static class Media extends ContentProvider {
        /** The pictures on the device: the plain ones in its pictures folder and those the camera took. */
        final Set<File> pictures = new LinkedHashSet<>();
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            for (File picture : pictures) {
                cursor.addRow(new Object[] {picture.getPath(), picture.length()});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The device's camera app: it takes a picture (a plain one), writes it to the request's output, where the media
     * provider lists it, and answers RESULT_OK.
     */
    private void camera(Intent request) {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        media.pictures.add(picture(new File(output.getPath()), Color.GRAY));
        System.out.println("[launcher] camera took a picture to " + output);
        shadowOf(stack.peek().get()).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    /** A plain picture of the colour, 640 by 480, written to the file as JPEG. */
    private static File picture(File file, int colour) {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static boolean singleTop(Intent intent) {
        try {
            return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The -Dpush JSON; of a JSON array, the next one. */
    private String nextPush() {
        String push = System.getProperty("push").trim();
        try {
            return push.startsWith("[") ? new JSONArray(push).get(pushes++).toString() : push;
        } catch (JSONException e) {
            throw new IllegalArgumentException(push, e);
        }
    }

    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Runs a service the app started; an intent service, which works on its own thread, until it stops itself. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            ServiceController<? extends Service> service = Robolectric.buildService(
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
            System.out.println("[launcher] service " + intent.getComponent().getClassName());
            for (int i = 0; i < 200 && service.get() instanceof IntentService && !shadowOf(service.get()).isStoppedBySelf(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ClassNotFoundException | InterruptedException e) {
            System.out.println("[launcher] no service " + intent.getComponent().getClassName() + ": " + e);
        }
    }

    private void show() {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            // a toast of the app's own view shows that view's text
            View view = ShadowToast.getLatestToast().getView();
            System.out.println("[launcher] toast " + (view != null ? text(view) : ShadowToast.getTextOfLatestToast()));
        }
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = stack.peek().get();
        if (typing != null && typing != focused(activity)) {
            // another window took the focus (the dialog typed into closed, another activity shows): the input method hides
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(typing.getWindowToken(), 0);
        }
        StringBuilder fragments = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), fragments);
        }
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // at its window's alpha (lowered while a dimmed popup shows) over the black behind it
        canvas.drawColor(Color.BLACK);
        canvas.saveLayerAlpha(null, (int) (activity.getWindow().getAttributes().alpha * 255));
        root.draw(canvas);
        canvas.restore();
        // the windows shown over the activity (dialogs, popups), each where its gravity puts it
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (View over : windows.subList(windows.indexOf(root) + 1, windows.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) over.getLayoutParams();
            if (!over.isShown() || lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                continue;
            }
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            over.measure(spec(lp.width, w), spec(lp.height, h));
            Rect at = frame(over);
            over.layout(0, 0, at.width(), at.height());
            canvas.save();
            canvas.translate(at.left, at.top);
            over.draw(canvas);
            canvas.restore();
        }
        if (typing != null) {
            // the keyboard over them
            canvas.clipRect(keyboardAt(root));
            canvas.drawColor(Color.DKGRAY);
        }
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[launcher] showing " + activity.getClass().getName() + " fragments=[" + fragments + "] -> " + file);
    }

    private static String text(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static int spec(int size, int screen) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(screen, size == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    private static void fragments(List<Fragment> list, StringBuilder out) {
        for (Fragment f : list) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            out.append(out.length() > 0 ? ", " : "").append(f.getClass().getSimpleName()).append(f.isVisible() ? "" : "(hidden)");
            fragments(f.getChildFragmentManager().getFragments(), out);
        }
    }
}
