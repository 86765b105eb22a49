/*
 * Holds an RSA public key loaded from Base64 X.509 text and encrypts bytes with
 * RSA/ECB/PKCS1Padding. loadPublicKey must run first, or getPublicKey returns null.
 */
package com.cyranix.norvenor.constant;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密：加载Base64文本的X.509公钥，用它加密（RSA/ECB/PKCS1Padding）
 */
public class RSAEncrypt {
	private RSAPublicKey publicKey;

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}

	/**
	 * 从字符串中加载公钥，文本中的空白和换行不计
	 * 
	 * @param publicKeyStr
	 *            公钥的Base64文本
	 */
	public void loadPublicKey(String publicKeyStr) throws Exception {
		byte[] buffer = Base64.decode(publicKeyStr);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
	}

	/**
	 * 公钥加密
	 * 
	 * @param publicKey
	 *            公钥
	 * @param plainTextData
	 *            明文数据
	 * @return 密文
	 */
	public byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws Exception {
		// Uses the key passed in, not the stored field. With PKCS1 padding, one call takes at most
		// the modulus length minus 11 bytes, which is 117 bytes for a 1024-bit key.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(plainTextData);
	}
}
