/*
 * Encrypts and decrypts strings with DES, taking the UTF-8 bytes of the text and Base64-encoding
 * the ciphertext through Base64Utils. The string methods differ only in key and failure handling:
 * encrypt and decrypt use Constants.DES_KEY, loginEncrypt and longinDecrypt a fixed literal key,
 * and the two-argument forms a key from the caller. Text encrypted with one key decrypts only with
 * the same one.
 */
package com.cmcc.inspace.util;

import com.cmcc.inspace.bean.Constants;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * des加密工具类
 */
public class DesUtil {
	private static final String DES = "DES";
	private static final String ENCODE = "UTF-8";

	/**
	 * Prints a sample string encrypted with Constants.DES_KEY and then decrypted back.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(encrypt("测试ss"));
		System.out.println(decrypt(encrypt("测试ss")));
	}

	public static String encrypt(String data) {
		try {
			return Base64Utils.encode(encrypt(data.getBytes(ENCODE),
					Constants.DES_KEY.getBytes(ENCODE)));
		} catch (Exception e) {
			// Any failure, including a null data argument, yields an empty string rather than an
			// exception.
			return "";
		}
	}

	public static String decrypt(String cryptData) throws IOException,
			Exception {
		// Only null input is mapped to an empty string; unlike longinDecrypt, Base64 or decryption
		// failures propagate to the caller.
		if (cryptData == null) {
			return "";
		}
		byte[] data = Base64Utils.decode(cryptData);
		byte[] result = decrypt(data, Constants.DES_KEY.getBytes(ENCODE));
		return new String(result, ENCODE);
	}
	
	public static String loginEncrypt(String data) {
		try {
			return Base64Utils.encode(encrypt(data.getBytes(ENCODE),
					"11111111".getBytes(ENCODE)));
		} catch (Exception e) {
			return "";
		}
	}
	
	public static String longinDecrypt(String cryptData){
		if (cryptData == null) {
			return "";
		}
		byte[] data;
		try {
			data = Base64Utils.decode(cryptData);
			byte[] result = decrypt(data, "11111111".getBytes(ENCODE));
			return new String(result, ENCODE);
		} catch (Exception e) {
			return "";
		}
	}

	public static String encrypt(String data, String key) throws Exception {
		return Base64Utils.encode(encrypt(data.getBytes(ENCODE), key.getBytes(ENCODE)));
	}

	public static String decrypt(String cryptData, String key)
			throws IOException, Exception {
		if (cryptData == null) {
			// Returns null for null input, where the one-argument decrypt returns an empty string.
			return null;
		}
		byte[] data = Base64Utils.decode(cryptData);
		byte[] result = decrypt(data, key.getBytes(ENCODE));
		return new String(result, ENCODE);
	}

	/**
	 * DESKeySpec uses only the first 8 bytes of desKey and throws if there are fewer, so keys must
	 * encode to at least 8 UTF-8 bytes. The transformation "DES" takes the provider's default mode
	 * and padding, which decrypt must share.
	 */
	private static byte[] encrypt(byte[] src, byte[] desKey) throws Exception {
		// 生成一个可信任的随机数源
		SecureRandom random = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(desKey);
		// 创建一个秘密密钥工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey key = keyFactory.generateSecret(dks);
		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(DES);
		// 用密钥初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, key, random);
		// 正式执行加密操作
		return cipher.doFinal(src);
	}

	private static byte[] decrypt(byte[] src, byte[] desKey) throws Exception {
		// 生成一个可信任的随机数源
		SecureRandom random = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(desKey);
		// 创建一个秘密密钥工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey key = keyFactory.generateSecret(dks);
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(DES);
		// 用密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, key, random);
		// 正式执行解密操作
		return cipher.doFinal(src);
	}
}
