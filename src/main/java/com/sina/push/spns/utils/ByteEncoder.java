/*
 * Base64-encodes bytes with the platform encoder; NO_WRAP adds no line breaks.
 */
package com.sina.push.spns.utils;

import android.util.Base64;

public class ByteEncoder {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
