package com.sina.simasdk.utils;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, or "" when hashing fails.
     */
    public static String getMD5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return bytesToHexString(md.digest(s.getBytes("UTF-8")), null);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lowercase hex of the bytes, with sep between bytes when it is not null.
     */
    public static String bytesToHexString(byte[] bytes, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (sep != null && i > 0) {
                sb.append(sep);
            }
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
