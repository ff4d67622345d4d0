package com.alibaba.wireless.security.open;

import android.content.Context;
import android.util.Base64;

import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the security guard SDK's manager (the SDK is not to be had). Its static-data
 * encryption is reversible and plain: the UTF-8 text XORed with the key's bytes, in Base64. The
 * stand-in server undoes it with the same key.
 */
public class SecurityGuardManager {

    private static SecurityGuardManager instance;

    private static final Initializer initializer = new Initializer();

    private final IStaticDataEncryptComponent staticDataEncryptComp = new XorEncryptComponent();

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public static Initializer getInitializer() {
        return initializer;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return staticDataEncryptComp;
    }

    /** Starts the guard; 0 means ready. */
    public static class Initializer {
        public int initialize(Context context) throws SecException {
            if (context == null) {
                throw new SecException("no context");
            }
            getInstance(context);
            return 0;
        }
    }

    static class XorEncryptComponent implements IStaticDataEncryptComponent {
        @Override
        public String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException {
            if (key == null || key.isEmpty()) {
                throw new SecException("no key");
            }
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            byte[] b = data.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < b.length; i++) {
                b[i] ^= k[i % k.length];
            }
            return Base64.encodeToString(b, Base64.NO_WRAP);
        }
    }
}
