/*
 * Parses the response that prepares a part upload, reading restart, uploadId, URL and host on
 * success. md5 is copied from the caller after parsing, so it is set whatever the HTTP outcome.
 */
package com.yixia.upload.model;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

public class UploadPartRequestResult extends UploadResult {
	public int restart;
	public String uploadId;
	public String uploadUrl;
	public String host;
	public String md5;

	public UploadPartRequestResult(HttpRequest httpRequest, String url,String method, long startTime,HashMap<String, Object> parmas,String md5) {
		super(httpRequest, url,method, startTime,parmas);
        if (item != null) {
	        if (httpCode == 200 && errorCode == 0) {
	        	restart = item.optInt("restart");
	        	uploadId = item.optString("uploadId");
	        	uploadUrl = item.optString("url");
	        	host = item.optString("host");
	        }
        }
		this.md5=md5;
	}
}
