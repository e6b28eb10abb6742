/*
 * Checked base exception that ErrMsgException and SimpleException extend.
 */
package com.sina.push.spns.c;

public class PushException extends Exception {

	public PushException() {}
	
	public PushException(String str) {
		super(str);
	}
	
}
