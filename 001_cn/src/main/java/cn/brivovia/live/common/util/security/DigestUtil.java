/*
 * Conversions for keys and digests: MD5 to lower-case hex, Base64 text to bytes with a checked
 * exception on bad input, and bytes back to single-line Base64.
 */
package cn.brivovia.live.common.util.security;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * Lower-case hex MD5 of the bytes, 32 characters.
     */
    public static String md5(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // High nibble first, then low. Masking with 0xf drops the sign extension of negative
            // bytes, so the byte -1 (0xff) becomes "ff". forDigit yields lower-case letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] decodeKey(String key) throws Base64DecoderException {
        try {
            // Android's Base64.decode throws IllegalArgumentException on malformed input. It is
            // rethrown as the checked Base64DecoderException so callers must handle it.
            return Base64.decode(key, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException("bad Base64 key", e);
        }
    }

    public static String encodeKey(byte[] key) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
