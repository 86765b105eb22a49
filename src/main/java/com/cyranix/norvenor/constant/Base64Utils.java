/*
 * Returns the Base64 text of the bytes, taken from Base64.encode, as a char array.
 */
package com.cyranix.norvenor.constant;

/**
 * RSA密文转文本用的Base64编码（标准字母表，不换行）
 */
public class Base64Utils {

	public static char[] encode(byte[] data) {
		return Base64.encode(data).toCharArray();
	}
}
