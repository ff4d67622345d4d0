/*
 * Single static encoder from text to Base64.
 */
package cn.uc.paysdk.config.util;

import cn.uc.paysdk.common.security.Base64;

import java.nio.charset.Charset;

public class Base64Codec {

    /**
     * 文本的 UTF-8 字节的 BASE64 编码
     */
    public static String encode(String text) {
        // Charset.forName avoids the checked exception that the getBytes(String) overload
        // declares.
        return Base64.encode(text.getBytes(Charset.forName("UTF-8")));
    }
}
