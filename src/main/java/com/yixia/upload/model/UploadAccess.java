/*
 * Plain holder for an access response: status, message and token fields.
 */
package com.yixia.upload.model;

public class UploadAccess {
	public int  status;
	public String msg;
	public String token;
	public String MPToken;
	public String MPID;
	public String MPExpire;
}
