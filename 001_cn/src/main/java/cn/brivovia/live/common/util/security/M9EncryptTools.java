/*
 * Wraps the native M9 encode and decode calls from the tcpclient library, which is loaded when the
 * class initializes. Each method asks the native side for the output size, allocates that buffer
 * and returns it only when the native call returns 0; null input or any other status gives null.
 */
package cn.brivovia.live.common.util.security;

public class M9EncryptTools {
	private static native int nativeM9EncodeSize(int nSrcLen);

	private static native int nativeEncryptByM9(byte[] pSrcData, byte[] pEnData);

	private static native int nativeM9DecodeSize(int nSrcLen);

	private static native int nativeDecryptByM9(byte[] pSrcData, byte[] pDeData);
	
	static {
		System.loadLibrary("tcpclient");
	}
	
	public static int key[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


	public static byte[] encrypt(byte[] buf) {
		if (buf == null) {
			return null;
		}

		int size = nativeM9EncodeSize(buf.length);
		byte[] encbuf = new byte[size];

		int res = nativeEncryptByM9(buf, encbuf);
		if (res == 0) {
			return encbuf;
		}

		return null;
	}

	public static byte[] decrypt(byte[] buf) {
		if (buf == null) {
			return null;
		}

		int size = nativeM9DecodeSize(buf.length);
		byte[] decbuf = new byte[size];

		int res = nativeDecryptByM9(buf, decbuf);
		if (res == 0) {
			return decbuf;
		}

		return null;
	}
}
