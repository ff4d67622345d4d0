/*
 * Holds the static operations the page reaches through JsToJavaBridge, which calls them by name
 * with the WebView and, when the request has arguments, its JSON object. Methods returning a
 * String hand their answer straight back to JS. Void methods return nothing to the caller and
 * reply later through a callbackId: the account requests read fields from the JSON, fill in
 * defaults, check required fields and pass a data map with the callbackId to AccountApi. When a
 * required field is missing or an exception is thrown inside the try, they answer at once with an
 * empty JSON object through JavaToJsBridge.callbackJS.
 */
package cn.brivovia.live.jsbridge.jstonativebridge;

import android.webkit.WebView;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.live.business.account.AccountApi;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.browser.BrowserTab;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.security.SecurityController;
import cn.brivovia.live.jsbridge.nativetojsbridge.JavaToJsBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NineLiveClientJSBridge {

    private static final String TAG = "NineLiveClientJSBridge";

    /**
     * 播放视频
     */
    public static void playVideo(final WebView webView, JSONObject json) {
        // Starts the fragment registered as "room" through the navigator's environment; nothing is
        // returned, so JS receives an empty string.
        FragmentNavigator.getInstance().getEnvironment().startFragment("room");
        return;
    }

    /**
     * 返回测试消息
     */
    public static String showMessage(final WebView webView, JSONObject json) {
        // Builds {"res":"hello kk"} as text, which JsToJavaBridge passes straight back as the
        // call's result.
        JSONObject rs = new JSONObject();
        GeneralUtil.putJson(rs, "res", "hello kk");
        return rs.toString();
    }

    /**
     * @param json
     *            {"type":"event_name"， "params": "param object"}
     */
    public static void registerEvent(final WebView webView, JSONObject json) {

        Logger2.log("registerEvent:jsonObject:" + json.toString());
        try {
            String eventName = null;
            // The event name comes from "type" and the payload from "params", which may be any
            // JSON value or stay null when the key is absent.
            if (json.has("type")) {
                eventName = json.getString("type");
            }
            Object params = null;
            if (json.has("params")) {
                params = json.get("params");
            }
            // Only a non-empty name is stored; JavaToJsBridge.callbackEvent later reads the stored
            // params back from the tab and passes them as the third argument of JSBridge.onEvent.
            if (eventName != null && eventName.length() > 0) {
                BrowserTab tab = ((BrowserTab) webView);
                tab.putBridgeObject(eventName, params);
                return;
            }
        } catch (JSONException je) {
            Logger2.log(je);
        }
    }

    /**
     * 注册接口
     */
    public static void registerAccount(final WebView webView, JSONObject json) {
        Logger2.log(TAG + " registerAccount");
        // Read before the try so the catch block can still answer the same callback; a missing id
        // becomes "".
        String callbackId = GeneralUtil.optString(json, "callbackId", "");
        try {
            String password = null;
            if (json.has("password")) {
                password = json.getString("password");
            }

            // A non-empty password is required; without it the page gets an empty object back and
            // no request is sent.
            if (password != null && password.length() > 0) {
                String mobile = "";
                if (json.has("mobile")) {
                    mobile = json.getString("mobile");
                }

                String email = "";
                if (json.has("email")) {
                    email = json.getString("email");
                }

                String name = "";
                if (json.has("name")) {
                    name = json.getString("name");
                }

                String nickName = "";
                if (json.has("nickName")) {
                    nickName = json.getString("nickName");
                }

                // encrypt defaults to the string "1", while every other optional field here
                // defaults to "".
                String encrypt = String.valueOf(1);
                if (json.has("encrypt")) {
                    encrypt = json.getString("encrypt");
                }

                String captcha = "";
                if (json.has("captcha")) {
                    captcha = json.getString("captcha");
                }

                Map<String, Object> data = new HashMap<String, Object>();
                // The map carries the value SecurityController.getSecurityToken(1, password)
                // returns instead of the typed password, which is still passed to AccountApi as
                // its own argument.
                data.put("password", SecurityController.getSecurityToken(1, password));
                data.put("mobile", mobile);
                data.put("email", email);
                data.put("name", name);
                data.put("nickName", nickName);
                data.put("encrypt", encrypt);
                data.put("captcha", captcha);
                AccountApi.registerAccount(webView, callbackId, password, data);
            } else {
                JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
            }
        } catch (Exception je) {
            Logger2.log(je);
            JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
        }
    }

    /**
     * 登录接口
     */
    public static void loginAccount(final WebView webView, JSONObject json) {
        Logger2.log(TAG + " loginAccount");

        String callbackId = GeneralUtil.optString(json, "callbackId", "");
        try {
            String name = null;
            if (json.has("name")) {
                name = json.getString("name");
            }
            String password = null;
            if (json.has("password")) {
                password = json.getString("password");
            }
            // loginFrom and encrypt default to the string "1"; captcha and ex default to "".
            String loginFrom = String.valueOf(1);
            if (json.has("loginFrom")) {
                loginFrom = json.getString("loginFrom");
            }
            String encrypt = String.valueOf(1);
            if (json.has("encrypt")) {
                encrypt = json.getString("encrypt");
            }
            String captcha = "";
            if (json.has("captcha")) {
                captcha = json.getString("captcha");
            }
            String ex = "";
            if (json.has("ex")) {
                ex = json.getString("ex");
            }

            Map<String, Object> data = new HashMap<String, Object>();

            // Name is the only required field; without it the page gets an empty object and no
            // login is sent.
            if (name != null && name.length() > 0) {
                String temPassword;
                // An empty password falls back to the one saved in UserPrefs, used as stored
                // without going through getSecurityToken; a typed password goes through
                // getSecurityToken as in registerAccount.
                if (password == null || password.length() == 0) {
                    temPassword = UserPrefs.getInstance().getPassword();
                } else {
                    temPassword = SecurityController.getSecurityToken(1, password);
                }
                data.put("name", name);
                data.put("password", temPassword);
                data.put("loginFrom", loginFrom);
                data.put("encrypt", encrypt);
                data.put("captcha", captcha);
                data.put("ex", ex);
                AccountApi.loginAccount(webView, callbackId, data);
            } else {
                JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
            }
        } catch (Exception je) {
            Logger2.log(je);
            JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
        }
    }

    /**
     * 获取账号信息
     */
    public static String getAccountInfo(WebView webView) {
        // Resolved when the request has no args, since JsToJavaBridge then looks for a
        // WebView-only signature; the string LoginHelper builds is returned to JS directly.
        return LoginHelper.buildUserInfoJson();
    }

    /**
     * 安全信息接口
     */
    public static String getForgetPasswdPostInfo(WebView webView) {
        // Same no-argument form; LoginHelper's forgot-password parameters become the call's
        // result.
        return LoginHelper.buildForgotPasswordParams();
    }

    /**
     * 获取验证码接口
     */
    public static void getCaptcha(WebView webView, JSONObject json) {
        Logger2.log(TAG + json.toString());
        String callbackId = GeneralUtil.optString(json, "callbackId", "");
        try {
            String userName = null;
            if (json.has("userName")) {
                userName = json.getString("userName");
            }
            String actionType = null;
            if (json.has("actionType")) {
                actionType = json.getString("actionType");
            }
            String sizeType = "";
            if (json.has("sizeType")) {
                sizeType = json.getString("sizeType");
            }
            Map<String, Object> data = new HashMap<String, Object>();
            // Both userName and actionType must be non-empty; sizeType is optional and sent as ""
            // when absent.
            if (userName == null || userName.length() == 0 || actionType == null || actionType.length() == 0) {
                JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
                return;
            }
            data.put("userName", userName);
            data.put("actionType", actionType);
            data.put("sizeType", sizeType);
            AccountApi.getCaptcha(webView, callbackId, data);
        } catch (Exception je) {
            Logger2.log(je);
            JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
        }

    }

    /**
     * 发送短信验证码接口
     */
    public static void sendSmsCode(WebView webView, JSONObject json) {
        Logger2.log(TAG + json.toString());
        String callbackId = GeneralUtil.optString(json, "callbackId", "");
        try {
            String mobile = null;
            if (json.has("mobile")) {
                mobile = json.getString("mobile");
            }

            String captcha = null;
            if (json.has("captcha")) {
                captcha = json.getString("captcha");
            }

            Map<String, Object> data = new HashMap<String, Object>();

            if (mobile == null || mobile.length() == 0) {
                JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
                return;
            }
            data.put("mobile", mobile);
            // captcha is put in the map only when its key was present, so an absent captcha leaves
            // the key out rather than sending an empty value.
            if (captcha != null) {
                data.put("captcha", captcha);
            }
            AccountApi.sendSmsCode(webView, callbackId, data);
        } catch (Exception je) {
            Logger2.log(je);
            JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
        }
    }

    /**
     * 通过短信获取验证码登录接口
     */
    public static void smsCodeLogin(WebView webView, JSONObject json) {
        Logger2.log(TAG + " smsCodeLogin");
        String callbackId = GeneralUtil.optString(json, "callbackId", "");
        try {
            String mobile = null;
            if (json.has("mobile")) {
                mobile = json.getString("mobile");
            }

            String smsCode = null;
            if (json.has("smsCode")) {
                smsCode = json.getString("smsCode");
            }

            String captcha = null;
            if (json.has("captcha")) {
                captcha = json.getString("captcha");
            }

            Map<String, Object> data = new HashMap<String, Object>();

            // Both mobile and smsCode are required; captcha is added only when given, as in
            // sendSmsCode.
            if (mobile == null || mobile.length() == 0 || smsCode == null || smsCode.length() == 0) {
                JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
                return;
            }

            data.put("mobile", mobile);
            data.put("smsCode", smsCode);
            if (captcha != null) {
                data.put("captcha", captcha);
            }
            AccountApi.smsCodeLogin(webView, callbackId, data);
        } catch (Exception je) {
            Logger2.log(je);
            JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
        }
    }

    /**
     * 手机号登录接口
     */
    public static void mobileLogin(WebView webView, JSONObject json) {
        Logger2.log(TAG + json.toString());
        String callbackId = GeneralUtil.optString(json, "callbackId", "");
        try {
            String mobile = null;
            if (json.has("mobile")) {
                mobile = json.getString("mobile");
            }
            String captcha = null;
            if (json.has("captcha")) {
                captcha = json.getString("captcha");
            }

            Map<String, Object> data = new HashMap<String, Object>();

            if (mobile == null || mobile.length() == 0) {
                JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
                return;
            }

            // The number is sent under "account", together with the ticket saved in UserPrefs and
            // loginFrom as the integer 1, whereas loginAccount sends loginFrom as a string.
            data.put("ticket", UserPrefs.getInstance().getTicket());
            data.put("loginFrom", 1);
            data.put("account", mobile);
            if (captcha != null) {
                data.put("captcha", captcha);
            }
            AccountApi.mobileLogin(webView, callbackId, data);
        } catch (Exception je) {
            Logger2.log(je);
            JavaToJsBridge.callbackJS(webView, callbackId, new JSONObject());
        }
    }
}
