/*
 * A PushException that carries only a text message.
 */
package com.sina.push.spns.c;

public class SimpleException extends PushException {
	
	public SimpleException() {}
	
	public SimpleException(String str) {
		super(str);
	}
	
}
