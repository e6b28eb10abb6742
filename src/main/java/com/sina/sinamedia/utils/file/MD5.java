/*
 * Hashes a string's UTF-8 bytes with MD5 into lower-case hex; hexdigest_16 cuts the 32-digit
 * result down to its middle.
 */
package com.sina.sinamedia.utils.file;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
    public static String hexdigest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The middle 16 digits (8..24) of hexdigest. */
    public static String hexdigest_16(String text) {
        // Digits 8 to 23 of the full hash: 16 characters, half of the 32.
        return hexdigest(text).substring(8, 24);
    }
}
