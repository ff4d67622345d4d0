/*
 * Loads the payment key pair from an asset file. load skips a 16-byte flag and a 2-byte version,
 * decrypts the remaining bytes with SecurityUtil.decryptM9ByClientKey and passes the text to
 * analyseKVs. analyseKVs decrypts each comma-separated key=value pair and reports PRI and PUB
 * through LoadCallback. Failures are thrown as exceptions.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.common.security.Base64;
import cn.uc.paysdk.common.security.SecurityUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取支付密钥配置文件 UCPaySDK/pay.png
 */
public class PayConfigUtil {

    /**
     * 密钥加载回调
     */
    public interface LoadCallback {
        void onPrivateKeyLoaded(String key);

        void onPublicKeyLoaded(String key);
    }

    /**
     * For "PRI=a==, PUB=b", splitting on "," gives "PRI=a==" and " PUB=b". The limit of 2 keeps
     * "=" padding inside the value. Pairs with an empty side are skipped, other keys are ignored,
     * and a repeated key calls the callback again.
     */
    private synchronized static boolean analyseKVs(String config, LoadCallback callback) {
        String[] kvs = config.split(",");
        for (String kv : kvs) {
            String[] entries = kv.split("=", 2);
            if (2 != entries.length || StringUtil.isEmpty(entries[0]) || StringUtil.isEmpty(entries[1])) continue;
            String key = entries[0].trim();
            String value = decryptKey(entries[1].trim());
            // An empty decrypted value stops the whole parse, even after earlier callbacks have
            // already fired.
            if (TextUtils.isEmpty(value)) throw new RuntimeException("配置项" + key + "读取失败!");
            if (KEY_PRI_KEY.equals(key)) callback.onPrivateKeyLoaded(value);
            else if (KEY_PUB_KEY.equals(key)) callback.onPublicKeyLoaded(value);
        }
        return true;
    }

    private static String decryptKey(String value) {
        try {
            // Wraps any failure in a new RuntimeException, so the original cause is lost.
            return SecurityUtil.decodeM9(new String(Base64.decode(value)));
        } catch (Exception e) {
            throw new RuntimeException("解密密钥失败");
        }
    }

    public static boolean load(Context context, LoadCallback callback) throws IOException {
        InputStream is = context.getAssets().open(PATH);
        DataInputStream dis = new DataInputStream(is);
        try {
        // 文件头：16字节标识 + 2字节版本号，其后为加密数据
        byte[] flag = new byte[16];
        // Reading the flag and the version moves the stream to the start of the encrypted data.
        int length = dis.read(flag);
        String strFlag = new String(flag, 0, length);
        short vc = dis.readShort();
        // Uses available() as the size of the encrypted data; a short read throws.
        length = dis.available();
        byte[] data = new byte[length];
        if (dis.read(data) != data.length)
            throw new RuntimeException("读取密钥文件失败->" + PATH + "  加密数据长度错误!");
        return analyseKVs(SecurityUtil.decryptM9ByClientKey(data), callback);
        } finally {
            dis.close();
        }
    }

    private final static String KEY_PRI_KEY = "PRI";

    private final static String KEY_PUB_KEY = "PUB";

    private final static String PATH = "UCPaySDK/pay.png";
}
