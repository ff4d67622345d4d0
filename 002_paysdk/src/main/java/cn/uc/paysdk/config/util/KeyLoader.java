/*
 * Adapts PayConfigUtil's callback to the SDK's own interface: the private key becomes the sign key
 * and the public key becomes the encryption key.
 */
package cn.uc.paysdk.config.util;

import android.content.Context;

import cn.uc.paysdk.common.utils.PayConfigUtil;

import java.io.IOException;

/**
 * 从密钥配置文件读取签名因子(私钥)和数据加密因子(公钥)
 */
public class KeyLoader {

    public interface KeyCallback {
        void onSignKey(String key);

        void onEncryptionKey(String key);
    }

    /**
     * Returns PayConfigUtil's result unchanged and lets its IOException through; the callback is
     * touched only when a key is delivered.
     */
    public static boolean load(Context context, final KeyCallback callback) throws IOException {
        return PayConfigUtil.load(context, new PayConfigUtil.LoadCallback() {
            @Override
            public void onPrivateKeyLoaded(String key) {
                callback.onSignKey(key);
            }

            @Override
            public void onPublicKeyLoaded(String key) {
                callback.onEncryptionKey(key);
            }
        });
    }
}
