/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters; a null source
 * fails at getBytes.
 */
package com.brivovia.swan.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String MD5(String source) {

		MessageDigest messageDigest = null;

		try {

			messageDigest = MessageDigest.getInstance("MD5");
			byte[] bytes = messageDigest.digest(source.getBytes("UTF-8"));

			StringBuilder sb = new StringBuilder(bytes.length * 2);

			for (byte b : bytes) {

				// toHexString drops a leading zero, so byte 0x0a alone would give "a"; the padding
				// keeps two characters per byte.
				if ((b & 0xff) < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {

			throw new RuntimeException("MD5 should be supported?", e);

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 should be supported?", e);
		}

	}
	
	/**
	 * Prints the digest of a fixed sample string to standard output.
	 */
	public static void main(String sd[]){
		String data="gcmall.appchannelId=9gameimei=imsi=log=错误啦阿拉啊老大算法链接阿三哦打飞机哦阿三进度佛iajsfoisj哦isjovfidjovixjoigregf哦idcnoijoeomac=netType=1versionCode=1versionName=1.0.0maoyijiaoniubniuasbceioflslsf";
		System.out.println(Md5Util.MD5(data));
	}
}
