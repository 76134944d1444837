/*
 * Encrypts and decrypts strings with DES, using one key built from a fixed byte table and carrying
 * ciphertext as lowercase hex. The string wrappers return their input unchanged on any failure.
 */
package com.selrilin.sdk.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Title:DESEncrypt
 * </p>
 * <p>
 * Description:<br>
 * 数据加密
 */

public class DESEncrypt {

	static private Cipher decryptCipher;

	static private Cipher encryptCipher;

	static {
		// Both ciphers are created once here. If setup throws, the stack trace is printed and the
		// ciphers stay null.
		try {
			Key key = makeKey(keyMaterial());
			encryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A Cipher holds state between calls and is not thread-safe, so each use locks on the shared
	 * instance.
	 */
	static private byte[] encryptBytes(byte[] bytes) throws Exception {
		synchronized (encryptCipher) {
			return encryptCipher.doFinal(bytes);
		}
	}

	/**
	 * DES takes an 8-byte key, so only the first 8 bytes of the material are copied, and shorter
	 * material is padded with zeros.
	 */
	static private Key makeKey(byte[] material) throws Exception {
		byte[] de_keyMaterial = new byte[8];

		for (int i = 0; i < material.length && i < de_keyMaterial.length; i++)
			de_keyMaterial[i] = material[i];
		return new SecretKeySpec(de_keyMaterial, "DES");
	}

	/**
	 * 从字节数组到十六进制字符串转换
	 */
	public static String byteArr2HexStr(byte[] arrB) throws Exception {
		int iLen = arrB.length;
		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			int intTmp = arrB[i];

			// Adding 256 maps a negative signed byte into 0..255, so -1 becomes 255 and prints as
			// ff. Values under 16 get a leading 0, so 10 prints as 0a.
			while (intTmp < 0) {
				intTmp = intTmp + 256;
			}

			if (intTmp < 16) {
				sb.append("0");
			}

			sb.append(Integer.toString(intTmp, 16));
		}

		return sb.toString();
	}

	public static String decrypt(String hexStr) {
		try {
			return new String(decrypt(hexStr2ByteArr(hexStr)));
		} catch (Exception e) {
			e.printStackTrace();
			return hexStr;
		}
	}

	/**
	 * 解密函数
	 * 
	 * @param src
	 *            数据源
	 */
	static public byte[] decrypt(byte[] src) throws Exception {
		synchronized (decryptCipher) {
			return decryptCipher.doFinal(src);
		}
	}

	public static String encrypt(String original) {
		try {
			return byteArr2HexStr(encryptBytes(original.getBytes()));
		} catch (Exception e) {
			return original;
		}
	}

	/**
	 * 从十六进制字符串到字节数组转换
	 */
	public static byte[] hexStr2ByteArr(String strIn) throws Exception {
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;
		byte[] arrOut = new byte[iLen / 2]; // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
		// An odd-length string fails on its last pair: "0af" reads "0a", then cannot take two
		// characters. decrypt(String) then returns its input unchanged.
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2);
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}

	static private byte[] keyMaterial() {
		byte[] kb = new byte[16];
		for (int i = 0; i < kb.length; i++)
			kb[i] = (byte) (i * 2 + 8);
		return kb;
	}
}
