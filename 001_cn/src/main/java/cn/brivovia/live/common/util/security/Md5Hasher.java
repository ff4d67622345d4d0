/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if MD5 is
 * unavailable.
 */
package cn.brivovia.live.common.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

	private static final String[] codeTableA = { "440050", "440050", "560050",
			"590020", "560050", "560034", "560004", "560050", "470004",
			"580050", "590034", "560020", "580034", "440020", "440004",
			"560004" };
	private static final String[] codeTableB = { "470004", "560034", "560004",
			"440050", "560050", "590020", "560034", "440004", "440020",
			"590020", "470004", "440020", "440004", "590020", "560050",
			"560020" };

	public static String md5Hex(String value) {
		String result = "";
		try {
			MessageDigest sha = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			
			sha.reset();
	        // getBytes uses the platform default charset; a null value throws NullPointerException
	        // here.
	        sha.update(value.getBytes());

	        byte digestedBytes[] = sha.digest();
	        sb.setLength(0);
	        for (int i = 0; i < digestedBytes.length; i++) {
	            // Masking with 0xff makes negative bytes positive, so -1 gives ff; a byte like
	            // 0x0a yields just a, so a leading 0 is added to keep two digits per byte.
	            String tmp = Integer.toHexString(0xff & digestedBytes[i]);
	            if (tmp.length() < 2) {
	                sb.append('0');
	            }
	            sb.append(tmp);
	        }
	        result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}
}
