/*
 * Runs JavaScript in a WebView by loading it as a javascript: URL, and builds the strings for the
 * page's JSBridge callback and event hooks. callJS is the one place a script reaches the WebView:
 * every other method formats a call and passes it there, and callJS moves the load to the main
 * thread when called from another one. Callbacks answer a callbackId the page supplied with a
 * request. Events send a named notification together with whatever object the page stored for that
 * name through registerEvent.
 */
package cn.brivovia.live.jsbridge.nativetojsbridge;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.brivovia.live.common.ThreadUtil;
import cn.brivovia.live.common.browser.BrowserTab;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.log.Logger2;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Java to JS 桥接调用类
 * 负责从 Java 端调用页面中的 JS 函数、回调和事件
 */
public class JavaToJsBridge {

    /**
     * Prefix that makes loadUrl run the rest of the string as script.
     */
    public static final String JS_PREFIX = "javascript:";
    private static final HashMap<String, String> mBridgedClassNameMap;
    private static final HashMap<String, Class<?>> mBridgedClassCache;
    private static final HashMap<String, Method> mBridgedMethodCache;

    static {
        mBridgedClassNameMap = new HashMap<String, String>(2);
        mBridgedClassCache = new HashMap<String, Class<?>>();
        mBridgedMethodCache = new HashMap<String, Method>();
    }

    /**
     * call a JS function with the given argument string
     */
    public static void callJSFunction(WebView webView, String method, String param) {
        // With method "foo" and param "1,2" this builds foo(1,2); a null param gives foo().
        StringBuilder sb = GeneralUtil.getStringBuilder().append(method).append('(');
        if (param != null) {
            sb.append(param);
        }
        sb.append(')');
        callJS(webView, sb.toString());
    }

    /**
     * call JS in any thread, invoke the script without return value
     */
    public static void callJS(final WebView webView, String functionName) {
        // A null WebView makes the call do nothing.
        if (webView != null) {
            final String url = JS_PREFIX + functionName;
            Logger2.log("%s callNative callback callJS %s", "JSBridge#", url);

            // Loads at once when already on the main thread; otherwise the load is posted to the
            // main thread instead of touching the WebView from the calling thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                webView.loadUrl(url);
            } else {
                ThreadUtil.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        }
    }

    public static void callbackJS(WebView webView, String callbackId, JSONObject result) {
        StringBuilder callString = GeneralUtil.getStringBuilder()
                .append("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(");
        // callbackId is inserted without quotes, so it must already be a valid JS expression; for
        // example 7 gives JSBridge.onCallback(7,{...}), and the guard makes the script do nothing
        // on a page without JSBridge.onCallback.
        callString.append(callbackId).append(',').append(result.toString()).append(')');
        callJS(webView, callString.toString());
    }

    public static void callbackJS(WebView webView, String callbackId, String result) {
        StringBuilder callString = GeneralUtil.getStringBuilder()
                .append("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(");
        // Same as above, but result is inserted as raw text, so it must already be valid JS, such
        // as a JSON string.
        callString.append(callbackId).append(',').append(result).append(')');
        callJS(webView, callString.toString());
    }

    public static void callbackJS(WebView webView, String callbackId) {
        StringBuilder callString = GeneralUtil.getStringBuilder()
                .append("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(");
        // Calls onCallback with the id alone, so the result argument is undefined on the JS side.
        callString.append(callbackId).append(')');
        callJS(webView, callString.toString());
    }

    public static void callbackEvent(WebView webView, String eventName, String jsonString) {
        if (webView != null) {
            Logger2.log("%s webview: %s, callbackEvent: %s, json: %s", "JSBridge#", webView.hashCode(), eventName,
                    jsonString);
            // The object stored for this event name is appended as the third argument by string
            // concatenation, and a null value appears as null, e.g.
            // JSBridge.onEvent('page_scroll_bottom', {}, null).
            Object backUrl = ((BrowserTab)webView).getBridgeObject(eventName);
            // An empty or null payload is sent as {}; eventName is wrapped in single quotes, while
            // jsonString is inserted raw and must be valid JS.
            if (TextUtils.isEmpty(jsonString)) {
                callJS(webView,
                        "if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('" + eventName + "', {}, "
                                + backUrl + ")");
            } else {
                callJS(webView, "if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('" + eventName + "',"
                        + jsonString + "," + backUrl + ")");
            }
        }
    }

    public static void callbackJSOnHitPageBottom(WebView webView) {
        callbackEvent(webView, "page_scroll_bottom", null);
    }

    public static void callbackJSOnSettingsChanged(WebView webView, String value) {
        callbackEvent(webView, "config_changed", value);
    }

    public static void callbackJSOnLayoutInitSuccess(WebView webView) {
        callbackEvent(webView, "webview_init", null);
    }

    public static void callbackWebViewVisibilityChanged(WebView webView, boolean isVisible) {
        // Sends {"visible":true} or {"visible":false} as the event payload.
        JSONObject jsonObject = new JSONObject();
        GeneralUtil.putJson(jsonObject, "visible", isVisible);
        callbackEvent(webView, "webview_visible_changed", jsonObject.toString());
    }

    public static void callbackJSOnGuildInfoSettingChanged(WebView webView) {
        callbackEvent(webView, "guild_custom", null);
    }

}
