package com.velravik.cloud.pay.paypal;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the payment data the order page sends encrypted: Base64 of AES/CBC/PKCS5Padding.
 */
public class AESUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * @return the plain text, or null when the data cannot be decrypted with this key and iv
	 */
	public static String decrypt(String data, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"),
					new IvParameterSpec(iv.getBytes(UTF_8)));
			return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
