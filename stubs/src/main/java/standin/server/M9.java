package standin.server;

/**
 * Stand-in servers' side of the stand-in M9 transform: the Java port of the encode/decode in
 * stubs/native/tcpclient.c (this project's own reversible transform, not the real M9).
 */
public final class M9 {
    static final int MARK = 0x39;

    private M9() {
    }

    public static byte[] encode(byte[] src) {
        int sum = src.length * 131;
        for (byte b : src) {
            sum += b & 0xff;
        }
        byte[] out = new byte[src.length + 2];
        out[0] = MARK;
        out[1] = (byte) sum;
        xor(src, 0, out, 2, (sum & 0xff) ^ 0x5a);
        return out;
    }

    /** Null when the bytes are not of this transform. */
    public static byte[] decode(byte[] src) {
        if (src.length < 2 || (src[0] & 0xff) != MARK) {
            return null;
        }
        byte[] out = new byte[src.length - 2];
        xor(src, 2, out, 0, (src[1] & 0xff) ^ 0x5a);
        return out;
    }

    static boolean isEncoded(byte[] src) {
        return src.length >= 2 && (src[0] & 0xff) == MARK;
    }

    private static void xor(byte[] src, int from, byte[] dst, int to, int state) {
        int n = Math.min(src.length - from, dst.length - to);
        for (int i = 0; i < n; i++) {
            state = (state * 29 + 71 + i) & 0xff;
            dst[to + i] = (byte) (src[from + i] ^ state);
        }
    }
}
