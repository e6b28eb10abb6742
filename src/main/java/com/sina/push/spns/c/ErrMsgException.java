/*
 * Checked push exception built from a server error reply, with the message "Error
 * Code:<errno>,Reason:<errmsg>".
 */
package com.sina.push.spns.c;

import com.sina.push.spns.response.ErrMsg;

public class ErrMsgException extends PushException {
	
	private ErrMsg errMsg;
	
	public ErrMsgException() {}
	
	/**
	 * errMsg must be non-null here; the no-arg constructor leaves it null.
	 */
	public ErrMsgException(ErrMsg errMsg) {
		super("Error Code:" + errMsg.getErrno() + ",Reason:" + errMsg.getErrmsg());
		this.errMsg = errMsg;
	}
	
}
