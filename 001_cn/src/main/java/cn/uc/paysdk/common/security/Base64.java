/*
 * Wraps android.util.Base64: decode takes the DEFAULT flags, and encode uses NO_WRAP, so its
 * output has no line breaks.
 */
package cn.uc.paysdk.common.security;

/**
 * BASE64 编解码(密钥与配置文件使用)
 */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
