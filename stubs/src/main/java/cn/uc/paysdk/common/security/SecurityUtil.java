/*
 * Stand-in for the pay SDK's own cipher (M9), with which it hides the keys in its key file
 * (assets/UCPaySDK/pay.png). That cipher is not rebuilt: both calls refuse, so loading the keys
 * fails and SDK init ends in its own error ("加载密钥失败!").
 */
package cn.uc.paysdk.common.security;

public class SecurityUtil {

    public static String decryptM9ByClientKey(byte[] data) {
        throw new UnsupportedOperationException("M9 cipher is not available");
    }

    public static String decodeM9(String text) {
        throw new UnsupportedOperationException("M9 cipher is not available");
    }
}
