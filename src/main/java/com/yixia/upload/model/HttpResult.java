/*
 * Plain holder for one HTTP response: entity tag, status code and message.
 */
package com.yixia.upload.model;

public class HttpResult {
	public String etag;
    public int code;
    public String message;
}
