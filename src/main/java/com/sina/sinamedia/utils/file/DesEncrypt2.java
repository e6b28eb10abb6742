/*
 * Turns preference strings into Base64-encoded DES ciphertext and back, using a single constant
 * key and DES/ECB/PKCS5Padding. Each call builds a fresh Cipher, so an instance keeps no state
 * between calls. Any exception from the cipher or from Base64 is caught and returned as an empty
 * string instead of being thrown.
 */
package com.sina.sinamedia.utils.file;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Reversible DES (fixed key) + Base64 for values kept in preferences. Null or "" come back as
 * given; text that does not decrypt gives "".
 */
public class DesEncrypt2 {
    private static final byte[] KEY = "mEdIaK3y".getBytes(Charset.forName("UTF-8"));
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String getEncString(String plain) {
        if (plain == null || plain.isEmpty()) {
            return plain;
        }
        try {
            // NO_WRAP keeps the Base64 output on one line, and decoding uses the same flag, so
            // encrypting and then decrypting returns the original text.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8)),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String getDesString(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return encrypted;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(
                    Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }
}
