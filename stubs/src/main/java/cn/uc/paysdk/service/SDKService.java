/*
 * Stand-in for the pay SDK's background service, part of its closed billing core. Started after a
 * successful init and stopped by exitSDK; it does no work here.
 */
package cn.uc.paysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SDKService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
