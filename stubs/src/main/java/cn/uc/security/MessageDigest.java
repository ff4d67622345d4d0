/*
 * Stand-in for the security SDK's MessageDigest (cn.uc.security), which is not served. Only its
 * M9 decoding of a config line is called; this stand-in's decoding is its own (each byte XORed
 * with the key, in place), not the real algorithm.
 */
package cn.uc.security;

public class MessageDigest {

    public static void m9Decode(byte[] data, int[] key) {
        if (data == null || key == null || key.length == 0) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
    }
}
