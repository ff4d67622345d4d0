/*
 * Encrypts one block with an RSA public key given as X.509-encoded bytes, using PKCS#1 v1.5
 * padding.
 */
package cn.brivovia.live.common.util.security;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

	public static byte[] rsaEncrypt(byte[] data, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(key);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		// A single doFinal means data can be at most the key length in bytes minus 11, such as 245
		// for a 2048-bit key, or IllegalBlockSizeException is thrown.
		byte[] bty = cipher.doFinal(data);
		return bty;
	}

}
