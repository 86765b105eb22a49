/*
 * Standard Base64 codec. encode packs each 3 bytes into a 24-bit number and emits four 6-bit
 * characters, padding with = when the last group is short. decode maps characters back to 6-bit
 * values, skipping whitespace, and re-packs them into bytes.
 */
package com.cyranix.norvenor.constant;

/**
 * 标准Base64（A-Z a-z 0-9 + /，以=补齐）：编码不换行，解码时跳过空白和换行
 */
public class Base64 {
	private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) {
				n |= (data[i + 1] & 0xff) << 8;
			}
			if (i + 2 < data.length) {
				n |= data[i + 2] & 0xff;
			}
			sb.append(legalChars[(n >> 18) & 63]);
			sb.append(legalChars[(n >> 12) & 63]);
			// For a lone last byte such as 0x4D, n is 0x4D0000, giving "TQ" followed by two =
			// signs.
			sb.append(i + 1 < data.length ? legalChars[(n >> 6) & 63] : '=');
			sb.append(i + 2 < data.length ? legalChars[n & 63] : '=');
		}
		return sb.toString();
	}

	public static byte[] decode(String s) {
		int[] values = new int[s.length()];
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Decoding stops at the first =, so any characters after the padding are ignored.
			if (c == '=') {
				break;
			}
			int value = decode(c);
			if (value >= 0) {
				values[count++] = value;
			} else if (!Character.isWhitespace(c)) {
				throw new IllegalArgumentException("非法的Base64字符: " + c);
			}
		}
		// Each value gives 6 bits, so count values yield count*6/8 whole bytes; 3 values (18 bits)
		// give 2 bytes, and the 2 leftover bits are dropped.
		byte[] out = new byte[count * 6 / 8];
		int bits = 0;
		int buffer = 0;
		int pos = 0;
		for (int i = 0; i < count; i++) {
			buffer = (buffer << 6) | values[i];
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out[pos++] = (byte) (buffer >> bits);
			}
		}
		return out;
	}

	private static int decode(char c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		} else if (c >= '0' && c <= '9') {
			return c - '0' + 52;
		} else if (c == '+') {
			return 62;
		} else if (c == '/') {
			return 63;
		}
		return -1;
	}
}
