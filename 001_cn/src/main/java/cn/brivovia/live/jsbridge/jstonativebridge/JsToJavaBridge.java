/*
 * Turns a JSON request string from the page into a static Java method call and returns that
 * method's string result to JS. The public callNative parses the text as one request object or an
 * array of them. It hands each JsCallRequest to the private overload, which resolves the bridged
 * class from its short name, finds the method by name and by whether arguments were given, and
 * invokes it without an instance. Resolved classes and methods stay in static maps, so later
 * requests with the same names skip the reflection lookup.
 */
package cn.brivovia.live.jsbridge.jstonativebridge;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.brivovia.live.common.browser.BrowserTab;
import cn.brivovia.live.common.browser.JsCallRequest;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.jsbridge.nativetojsbridge.JavaToJsBridge;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JS to Java 桥接调用类
 * 负责将 JS 经由桥接封装为 Android 对象方法，方便 JS 直接调用
 */
public class JsToJavaBridge {

    /**
     * Maps the class name JS sends in a request to the fully qualified class to load; only names
     * listed here can be resolved, and any other name fails in the lookup and takes the error
     * path.
     */
    private static final HashMap<String, String> mBridgedClassNameMap;
    private static final HashMap<String, Class<?>> mBridgedClassCache;
    /**
     * Methods are cached by method name alone, not by class or argument count, so the first
     * signature resolved for a name is reused for every later request with that name.
     */
    private static final HashMap<String, Method> mBridgedMethodCache;

    static {
        mBridgedClassNameMap = new HashMap<String, String>(2);
        mBridgedClassNameMap.put("NineLiveClientJSBridge",
                "cn.brivovia.live.jsbridge.jstonativebridge.NineLiveClientJSBridge");
        mBridgedClassCache = new HashMap<String, Class<?>>();
        mBridgedMethodCache = new HashMap<String, Method>();
    }

    /**
     * 提供给 JS 调用，jsonStr 表示 通信请求对象 JsCallRequest 的 JSON 字符串
     */
    public static String callNative(WebView webView, String jsonStr) {
        // An empty string returns "" without parsing; parsed text must be an object or an array,
        // and any other value, such as a bare number, also falls through to "".
        if (!"".equals(jsonStr)) {
            try {
                JSONTokener jsonParser = new JSONTokener(jsonStr);
                Object json = jsonParser.nextValue();
                JsCallRequest request;
                if (json instanceof JSONObject) {
                    request = new JsCallRequest((JSONObject) json);
                    return callNative(webView, request);
                } else if (json instanceof JSONArray) { // 处理 JSONArray
                    JSONArray jsArray = (JSONArray) json;
                    int length = jsArray.length();

                    JSONArray resultArray = new JSONArray();
                    // Batch form: each element must be an object, and its result goes to the same
                    // index, so [reqA, reqB] yields a JSON array of two strings in request order;
                    // a non-object element throws JSONException and the whole batch returns "".
                    for (int i = 0; i < length; i++) {
                        json = jsArray.getJSONObject(i);
                        request = new JsCallRequest((JSONObject) json);
                        String result = callNative(webView, request);
                        resultArray.put(i, result);
                    }

                    return resultArray.toString();
                }
            } catch (JSONException e) {
                Logger2.d("%s call native error, jsonStr: %s, error:%s", "JSBridge#", jsonStr, e);
            }
        }
        return "";
    }

    private static String callNative(WebView webView, JsCallRequest request) {
        String result = "";
        try {
            String className = request.getClz();
            // Loaded classes are cached under the short name JS used, so Class.forName runs once
            // per name.
            Class clazz = mBridgedClassCache.get(className);
            if (clazz == null) {
                clazz = Class.forName(mBridgedClassNameMap.get(className));
                mBridgedClassCache.put(className, clazz);
            }

            String methodName = request.getMethod();
            Method method = mBridgedMethodCache.get(methodName);

            Logger2.log("%s callNative: %s.%s, method: %s", "JSBridge#", className, methodName, method);
            // The signature follows the request: with args the method must take (WebView,
            // JSONObject), without args only WebView; a mismatch makes getMethod throw and goes to
            // the error path below.
            if (method == null) {
                if (request.getArgs() != null) {
                    method = clazz.getMethod(methodName, WebView.class, JSONObject.class);
                } else {
                    method = clazz.getMethod(methodName, WebView.class);
                }
                mBridgedMethodCache.put(methodName, method);
            }

            // The parameter count, not the request, picks the call form here, because the cached
            // method may come from an earlier request; the null receiver means bridged methods
            // must be static.
            if (method.getParameterTypes().length == 2) { // 带有 JSON 参数
                result = (String) method.invoke(null, webView, request.getArgs());
            } else { // 不带 JSON 参数
                result = (String) method.invoke(null, webView);
            }
            // Void methods give null from invoke, and the page then receives "".
            if (result == null) {
                result = "";
            }
        } catch (Exception e) {
            Logger2.d("%s JS call %s::%s, error:%s", "JSBridge#", request.getClz(), request.getMethod(), e);
            // On any failure, if args hold a non-empty callbackId, the page is also answered
            // through JSBridge.onCallback with {"error":"NotFoundException"}, and the callbackId
            // itself is returned; without args the result stays "".
            if (request.getArgs() != null) {
                String callbackId = GeneralUtil.optString(request.getArgs(), "callbackId", "");
                // 出错时返回 callbackId
                result = callbackId;
                // 如果callbackId不存在，无法回调
                if (!TextUtils.isEmpty(callbackId)) {
                    JSONObject jsonObject = new JSONObject();
                    GeneralUtil.putJson(jsonObject, "error", "NotFoundException");
                    Logger2.log("%s callbackJS callbackId %s %s ", "JSBridge#", callbackId, jsonObject);
                    JavaToJsBridge.callbackJS((BrowserTab) webView, callbackId, jsonObject);
                }
            }
        }
        return result;
    }
}
