/*
 * Keeps an RSA public key and its version in static fields, persisted in uc_key.txt in the app
 * files directory as the version, a pipe, then the encoded key. updateKeyFromJson saves new key
 * text and loadKey parses it into keyVersion and publicKey. getSecurityToken joins part of the
 * IMEI's MD5 hash, an optional random number and the caller's token, RSA-encrypts that and
 * prefixes keyVersion, so a key must be saved or loaded first.
 */
package cn.brivovia.live.common.util.security;

import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class SecurityController {
    /**
     * Decoded key bytes passed to RsaEncryptor; null until loadKey succeeds.
     */
    public static byte[] publicKey;
    /**
     * Computed when the class initializes, so MyApplication must already have its instance by
     * then.
     */
    public static final String keyFilePath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "uc_key.txt";
    /**
     * Stays -1 until a key file is parsed; it becomes the first field of every token.
     */
    public static int keyVersion= -1;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * 获取security key
     * @param securityKeyObject
     */
    public static boolean updateKeyFromJson(JSONObject securityKeyObject) {
        boolean updated = false;
        String publicKey = securityKeyObject.optString("securityKey");
        if (!TextUtils.isEmpty(publicKey) && saveKey(publicKey)) {
            loadKey();
            updated = true;
        }
        return updated;
    }

    /**
     * True when no key file exists or its text differs from newKeyStr; a read failure is only
     * printed, so the comparison then uses an empty string.
     */
    public static boolean isKeyChanged(String newKeyStr) {
        boolean ischanaged = true;
        String oldKeyStr = "";
        File oldKeyFile = new File(keyFilePath);
        if (oldKeyFile.exists()) {
            try {
                oldKeyStr = FileUtil.readFileText(oldKeyFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ischanaged = !oldKeyStr.equals(newKeyStr);
        }
        return ischanaged;
    }

    public static boolean saveKey(String publicKey) {
        if (isKeyChanged(publicKey)) {
            writeFile(keyFilePath, publicKey);
        }
        // True only when the file now holds the given key.
        return !isKeyChanged(publicKey);
    }

    /**
     * 将字符串写入文件
     *
     * @param filePath
     * @param content
     */
    private static void writeFile(String filePath, String content) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(filePath);
            try {
                fos.write(content.getBytes("utf-8"));
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects text like 3|<encoded key>, giving keyVersion 3 and publicKey from
     * DigestUtil.decodeKey; read, number and decode failures are caught and printed.
     */
    public static void loadKey() {
        String content = "";
        File keyFile = new File(keyFilePath);

        try {
            if (keyFile.exists()) {
                content = FileUtil.readFileText(keyFile);
            }

            if (content != null) {
                // split takes a regex, so the pipe is escaped to match it literally.
                String[] contents = content.split("\\|");

                keyVersion = Integer.parseInt(contents[0]);
                publicKey = DigestUtil.decodeKey(contents[1]);
            } else {
                Log.d("SecurityCtrl", "loadKeyuc_key.txt is not ");
            }
        } catch (Base64DecoderException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] encryptWithPublicKey(byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypt = RsaEncryptor.rsaEncrypt(data, publicKey);
        return encrypt;
    }

    private static String encryptString(String data)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] encrypt = encryptWithPublicKey(data.getBytes("utf-8"));
        return DigestUtil.encodeKey(encrypt);
    }

    private static String buildRandomToken(String token, String imei)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // nextInt(900000) gives 0 to 899999, so the value is always six digits, 100000 to 999999.
        int randomValue = 100000 + RANDOM.nextInt(900000);
        String randomNumber = String.valueOf(randomValue);

        // Takes 16 of the 32 hex characters, indexes 1 to 16; the plaintext is then 24 UTF-8 bytes
        // plus the token, and all of it must fit one RSA block.
        String finalToken = Md5Hasher.md5Hex(imei).substring(1, 17)
                + "|" + randomNumber + "|" + token;
        return keyVersion + "|" + encryptString(finalToken);
    }

    private static String buildToken(String token, String imei)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Same layout with an empty middle field, so both token types split into three
        // pipe-separated fields.
        String finalToken = Md5Hasher.md5Hex(imei).substring(1, 17) + "||"
                + token;
        return keyVersion + "|" + encryptString(finalToken);
    }

    public static String getSecurityToken(int type, String originToken)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        if (publicKey == null || keyVersion > 0) {
            loadKey();
        }
        // Throws before reading the IMEI when no key could be loaded from memory or file.
        if (publicKey == null) {
            throw new InvalidKeyException("public key is not available");
        }
        String token = "";
        String imei = DeviceInfo.getImeiSafe(MyApplication.getInstance().getApplicationContext());
        // Type 1 has no random part and type 2 adds one; any other type returns an empty string,
        // while a key at version 2 gives 2| followed by the encoded ciphertext.
        switch (type) {
            case 1:
                token = buildToken(originToken, imei);
                break;
            case 2:
                token = buildRandomToken(originToken, imei);
                break;
        }
        return token;
    }
}
