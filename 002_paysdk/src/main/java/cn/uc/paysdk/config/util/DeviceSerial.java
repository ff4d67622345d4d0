/*
 * Reads the device serial straight from Build.SERIAL.
 */
package cn.uc.paysdk.config.util;

import android.content.Context;
import android.os.Build;

public class DeviceSerial {

    public static String getSerial(Context context) {
        return Build.SERIAL;
    }
}
