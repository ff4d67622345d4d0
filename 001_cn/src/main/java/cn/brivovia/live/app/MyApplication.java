/*
 * Process-wide application object that keeps itself as a static singleton, along with a session
 * start id and the loopback wake-up server. On create it sets up crash handling, the http client
 * and the module framework in every process. Then, only in the main process, it starts stats,
 * login, update checks, push registration and the wake-up server. Activities reach the framework
 * through getEnvironment, and sendMessage turns an app url into a framework action with a bundle
 * of its query parameters.
 */
package cn.brivovia.live.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.core.AppEnvironment;
import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.genericframework.module.ModuleProvider;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.pullup.NanoHTTPD;
import cn.brivovia.live.business.system.BindDeviceTreasureBox;
import cn.brivovia.live.business.update.UpdateManager;
import cn.brivovia.live.common.ProcessChecker;
import cn.brivovia.live.common.fresco.FrescoImageConfig;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.common.stats2.StatsHelper;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.config.AppPaths;
import cn.brivovia.live.crash.CrashHelper;
import cn.brivovia.live.crash.CrashWrapper;

import com.brivovia.swan.SwanManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyApplication extends Application {
    private static MyApplication mApp;
    private static long startId;
    /**
     * Stays null outside the main process, and it is set even if start fails.
     */
    private static NanoHTTPD pullupServer;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, because init's first step, AppPaths.deleteSecuritySo, reads
        // getInstance.
        mApp = this;
        // Process start time as the first session id; BaseActivityWrapper replaces it after a
        // foreground gap of over one minute.
        startId = System.currentTimeMillis();
        this.init();
    }

    public static MyApplication getInstance() {
        return mApp;
    }

    /** The wake-up server that pages on the device ask for the app's version. */
    public static NanoHTTPD getPullupServer() {
        return pullupServer;
    }

    public long getStartId() {
        return startId;
    }

    public void setStartId(long startId) {
        MyApplication.startId = startId;
    }

    public void sendMessage(String liveUrl) {
        if (!liveUrl.startsWith("http://localhost.brightcast.example") && !liveUrl.startsWith("brightcast://")) {
            Logger2.d("Invalid brightcast url: %s", liveUrl);
            return;
        }

        liveUrl = liveUrl.replace("\\u003d", "=");

        try {
            Uri uri = Uri.parse(liveUrl);
            String action = uri.getHost();
            if (liveUrl.startsWith("http://localhost.brightcast.example")) {
                action = uri.getPath().substring(1);
            }

            Bundle bundle = new Bundle();
            Set<String> queryParams = uri.getQueryParameterNames();
            if (queryParams != null && queryParams.size() > 0) {
                for (String param : queryParams) {
                    // Repeated names keep only the first value, decoded.
                    String value = uri.getQueryParameter(param);
                    bundle.putString(param, value);
                }
            }

            getEnvironment().sendMessage(action, bundle);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void reportSwan(String JobTag, String swanMsgId) {
        if (!TextUtils.isEmpty(JobTag) && !TextUtils.isEmpty(swanMsgId)) {
            // A non-numeric id throws NumberFormatException here, outside any catch.
            long swanMsgLineID = Long.valueOf(swanMsgId);
            Map<String, String> appPayload = new HashMap<String, String>();
            appPayload.put("Job_Tag", JobTag);
            SwanManager.reportMsgOp(this, swanMsgLineID, 1, appPayload);
        }
    }

    public void startFramework() {
        // Runs only once, since later calls see the environment already set, so getEnvironment can
        // call it freely.
        if (FragmentNavigator.getInstance().getEnvironment() == null) {
            ModuleProvider[] allModules = new ModuleProvider[]{
                    new MainModuleManifest()
            };

            Context appContext = this.getApplicationContext();
            FragmentNavigator.getInstance().init(appContext, allModules);
        }
    }

    public AppEnvironment getEnvironment() {
        startFramework();

        return FragmentNavigator.getInstance().getEnvironment();
    }

    private void init() {
        AppPaths.deleteSecuritySo();
        com.android.http.a.a().a(mApp);
        CrashWrapper.initialize(this);

        this.startFramework();

        // Everything below runs only in the main process, so other processes have no stats, push
        // or wake-up server.
        if (ProcessChecker.isMainProcess()) {
            CrashWrapper.start(getApplicationInfo().nativeLibraryDir + "/", CrashHelper.consumeNewInstallFlag(getApplicationInfo().dataDir));
            CrashHelper.startUploadTimer();
            FrescoImageConfig.initialize(this);
            StatsClient.getInstance().init();
            StatsHelper.init(this);
            LoginHelper.autoLogin();
            StatsClient.getInstance().logEvent("startup");
            LoginHelper.checkDeviceActivation(mApp);
            BindDeviceTreasureBox.init(mApp);
            UpdateManager.requestConfigParams();
            SwanManager.init(this, AppConfig.SWAN_APP_KEY, DeviceInfo.getChannel(this), AppConfig.SWAN_WSG_KEY, AppConfig.url(AppConfig.SWAN_LOG_SERVER));
            SwanManager.setMode(this, AppConfig.mode);
            SwanManager.register(this, String.valueOf(AppConfig.SWAN_APP_KEY), AppConfig.SWAN_APP_SECRET);
            pullupServer = new NanoHTTPD("127.0.0.1", AppConfig.pullupPort());
            try {
                pullupServer.start();
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

}
