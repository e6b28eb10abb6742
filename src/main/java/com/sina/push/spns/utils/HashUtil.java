/*
 * Hashes bytes with MD5 into 32 hex characters; digest errors reach the caller.
 */
package com.sina.push.spns.utils;

import java.security.MessageDigest;

public class HashUtil {

	/** MD5 as lower-case hex. */
	public static String hash(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			// The mask keeps negative bytes at two digits: -1 gives ff.
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
