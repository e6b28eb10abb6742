/*
 * Hashes a file with MD5 by streaming it through an 8 KB buffer and renders the 16-byte digest as
 * a 32-character hex string. md5sum turns every failure into null, so callers test for null
 * instead of catching exceptions.
 */
package com.sina.sinavideo.sdk.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of files, as lower-case hex.
 */
public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Null when the file cannot be read.
     */
    public static String md5sum(String path) {
        InputStream is = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            is = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                md5.update(buf, 0, n);
            }
            return toHexString(md5.digest());
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte yields two digits, high nibble first. The & 0xf drops the sign bits that
            // >> copies from a negative byte, so 0xA5 gives "a5" rather than an index out of
            // range.
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }
}
