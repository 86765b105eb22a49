/*
 * Triple-DES in CBC mode with PKCS5 padding: encode turns UTF-8 text into Base64 ciphertext, and
 * decode reverses it. Each call rebuilds the key from NorveNorActivity's static secretKey, or from
 * appKey while secretKey is still null. Results therefore depend on which of those is set at call
 * time.
 */
package com.cyranix.norvenor.constant;

import com.cyranix.norvenor.activity.NorveNorActivity;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密解密，密钥为与服务器约定的会话密钥（见NorveNorActivity.appKey()）
 */
public class Des3 {
	/** 向量 */
	private final static String iv = "01234567";
	/** 加解密统一使用的编码方式 */
	private final static String encoding = "UTF-8";

	/**
	 * 会话密钥：setKey成功后为secretKey，之前为刚生成的appKey（首页的请求与setKey同时发出）
	 */
	private static Key getKey() throws Exception {
		String secretKey = NorveNorActivity.secretKey != null ? NorveNorActivity.secretKey : NorveNorActivity.appKey;
		// The key text's bytes use the platform default charset, and DESedeKeySpec throws if it
		// gets fewer than 24 bytes.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		return keyfactory.generateSecret(spec);
	}

	/**
	 * 3DES加密
	 * 
	 * @param plainText
	 *            普通文本
	 * @return Base64文本
	 */
	public static String encode(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv.getBytes()));
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		return Base64.encode(encryptData);
	}

	/**
	 * 3DES解密
	 * 
	 * @param encryptText
	 *            Base64文本
	 * @return 普通文本
	 */
	public static String decode(String encryptText) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(iv.getBytes()));
		// Bad Base64, a wrong key or bad padding all throw, so callers must catch.
		byte[] decryptData = cipher.doFinal(Base64.decode(encryptText));
		return new String(decryptData, encoding);
	}
}
