/*
 * Strips a leading country code from a phone number and turns null into an empty string.
 */
package cn.uc.paysdk.common.utils;

public class PhoneNumberUtil {

    /**
     * 去掉号码前的国家码 +86 / 86
     */
    public static String removePhoneCountryPrefxi(String number) {
        if (number == null) {
            return "";
        }
        if (number.startsWith("+86")) {
            return number.substring(3);
        }
        // Bare 86 is cut only from numbers longer than 11 chars: a 13-char number drops two chars
        // to 11, while an 11-char number starting with 86 stays whole.
        if (number.startsWith("86") && number.length() > 11) {
            return number.substring(2);
        }
        return number;
    }
}
