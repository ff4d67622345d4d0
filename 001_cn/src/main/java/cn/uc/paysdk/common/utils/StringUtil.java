/*
 * Provides null-tolerant string checks; blank also counts whitespace-only text as empty.
 */
package cn.uc.paysdk.common.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
