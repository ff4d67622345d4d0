/*
 * Stand-in for the pay SDK's loader of its core module (a dex the SDK downloads and loads) and for
 * that module's commands, which are the billing service and are not rebuilt:
 * - CheckAndDownload: there is no newer module (status 0).
 * - InitSdk: succeeds for the user it is given.
 * - Pay: every payment is answered as not paid (SDKError NOT_PAID). Only test code may set
 *   {@link #paid}; then the order is posted to its notify_url, as the billing server does, and
 *   the payment succeeds.
 * - ExitSdk: nothing to release.
 */
package cn.uc.paysdk.dex;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.InitResponse;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.utils.SDKLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DexLoader {

    public static final int NOT_PAID = 4098;

    /** Set from test code only. */
    static boolean paid = false;

    private static DexLoader sInstance;

    public static synchronized DexLoader getInstance() {
        if (sInstance == null) {
            sInstance = new DexLoader();
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    public boolean init() {
        return true;
    }

    public Object creator() {
        return this;
    }

    public IDispatcher getDispatcher(Commands command) {
        return new IDispatcher() {
            @Override
            public void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener) {
                switch (command) {
                    case CheckAndDownload:
                        listener.onSuccessful(0, null);
                        break;
                    case InitSdk:
                        InitResponse response = new InitResponse();
                        response.userId = data.getString("user_id");
                        response.timestamp = String.valueOf(System.currentTimeMillis());
                        listener.onSuccessful(1, response);
                        break;
                    case Pay:
                        pay(data, listener);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private static void pay(final Bundle order, final SDKCallbackListener listener) {
        if (!paid) {
            listener.onErrorResponse(new SDKError("支付未完成", NOT_PAID));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String notifyUrl = order.getString("notify_url");
                if (notifyUrl != null && notifyUrl.length() > 0) {
                    notifyPaid(notifyUrl, order);
                }
                listener.onSuccessful(1, new Response());
            }
        }).start();
    }

    /**
     * Posts the paid order (cp_order_id, order_amount, attach_info) to the app's server.
     */
    private static void notifyPaid(String notifyUrl, Bundle order) {
        try {
            StringBuilder body = new StringBuilder();
            for (String key : new String[]{"cp_order_id", "order_amount", "attach_info"}) {
                String value = order.getString(key);
                body.append(body.length() == 0 ? "" : "&").append(key).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            SDKLog.d("DexLoader", "notify " + notifyUrl + " -> " + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            SDKLog.w("DexLoader", 0, "notify failed: " + e);
        }
    }
}
