/*
 * Decrypts Base64 text with the key held since construction, building a new cipher on each call;
 * exceptions reach the caller.
 */
package com.sina.push.spns.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES (ECB, PKCS5 padding) of Base64 text with an 8-byte key. */
public class DesCipher {

	private final String key;

	public DesCipher(String key) {
		this.key = key;
	}

	public String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec takes the first 8 UTF-8 bytes of the key and throws if there are fewer.
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		// The decrypted bytes are read as UTF-8 text.
		return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
	}
}
