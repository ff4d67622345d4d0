/*
 * Gives the SIM operator's name, or an empty string on null or on any exception.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;

public class PhoneInfoUtil {

    /**
     * SIM 卡运营商名称, 取不到时为空串
     */
    public static String getOperator(Context context) {
        try {
            return StringUtil.nonNull(DeviceInfoUtil.telephony(context).getSimOperatorName());
        } catch (Exception e) {
            return "";
        }
    }
}
