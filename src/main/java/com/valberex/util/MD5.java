/*
 * Computes MD5 digests and renders byte arrays as lowercase hex.
 */
package com.valberex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要与十六进制转换
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	/**
	 * 字节数组转小写十六进制字符串，每字节两位
	 */
	public static String bytes2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift drops the sign-extended bits; for example, byte -91 (0xA5)
			// gives a, then 5.
			sb.append(HEX[(b >> 4) & 0x0f]);
			sb.append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}
}
