/*
 * Encrypts strings or bytes with DES in ECB mode with PKCS5 padding and returns Base64 text, and
 * decodeValue reverses this. An exception inside the cipher steps ends in a null result, which
 * decodeValue turns into an empty string.
 */
package com.rennotia.healthcenter.net.engine;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES编解码
 */
public class DES {
	/**
	 * DES算法，加密
	 * 
	 * @param data 待加密字符串
	 * @param key 加密私钥，长度不能够小于8位
	 * @return Base64编码的加密结果
	 */
	public static String encode(String key, String data) {
		// Empty or null data yields null before any cipher work.
		return TextUtils.isEmpty(data) ? null : encode(key, data.getBytes());
	}
	public static String encode(String key, byte[] data)
	{
		if (data == null)
			return null;
		
		String v = null;
		
		// With an empty key the data passes through as plain text, not Base64.
		if (TextUtils.isEmpty(key))
			v = new String(data);
		else
		try {
			// DESKeySpec uses the first 8 bytes of the key; a shorter key throws and v stays null.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			cipher.init(Cipher.ENCRYPT_MODE, securekey);
			// The DEFAULT flags wrap long output with line breaks.
			v = Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * DES算法，解密
	 * 
	 * @param data 待解密字节数组
	 * @param key 解密私钥，长度不能够小于8位
	 * @return 解密后的原数据字节
	 */
	public static byte[] decode(String key, byte[] data) {
		byte[] result = null;
		try {
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			cipher.init(Cipher.DECRYPT_MODE, securekey);
			// Success returns here; any exception falls through to the null result.
			return cipher.doFinal(data);
		} catch (Exception e) {
		}
		
		return result;
	}
	
	public static String decodeValue(String key, String data)
	{
		byte[] datas = decode(key, Base64.decode(data, Base64.DEFAULT));
		return datas == null ? "" : new String(datas);
	}

	public static String decodeValue(String key, byte[] data)
	{
		// The input is Base64 text held as bytes; a null from decode becomes an empty string.
		byte[] datas = decode(key, Base64.decode(data, Base64.DEFAULT));
		return datas == null ? "" : new String(datas);
	}
	
	public final static String ALGORITHM_DES = "DES/ECB/PKCS5Padding";

}
