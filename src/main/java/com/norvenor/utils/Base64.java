/*
 * Decodes Base64 text by shifting 6-bit values into an int buffer and writing out one byte each
 * time at least 8 bits are pending. Bits left over after the last character are dropped, and a
 * null input gives an empty array.
 */
package com.norvenor.utils;

import java.io.ByteArrayOutputStream;

/**
 * Base64解码（标准字母表，也认URL安全的“-”“_”；空白等其他字符跳过，“=”处结束）
 */
public class Base64 {
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static byte[] decode(String str) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (str == null) {
			return out.toByteArray();
		}
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '=') {
				break;
			}
			int value = value(c);
			if (value < 0) {
				continue;
			}
			buffer = (buffer << 6) | value;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >> bits) & 0xFF);
			}
		}
		return out.toByteArray();
	}

	private static int value(char c) {
		if (c == '-') {
			return 62;
		}
		if (c == '_') {
			return 63;
		}
		return ALPHABET.indexOf(c);
	}
}
