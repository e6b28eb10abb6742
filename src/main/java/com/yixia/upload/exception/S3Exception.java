/*
 * Checked exception type that carries only a message string.
 */
package com.yixia.upload.exception;

public class S3Exception extends Exception {

	public S3Exception(String message) {
		super(message);
	}

}
