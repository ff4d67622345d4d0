/*
 * Reads the device's own SIM phone number through the telephony service, giving an empty string
 * when any exception is thrown.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;

public class SIMCardInfoUtil {

    /**
     * 本机 SIM 卡号码, 取不到时为空串
     */
    public static String getNativePhoneNumber(Context context) {
        try {
            return StringUtil.nonNull(DeviceInfoUtil.telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }
}
