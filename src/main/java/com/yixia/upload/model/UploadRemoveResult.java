/*
 * Parses a remove call's response and takes scid on success. ok also accepts errorCode 26904
 * alongside 0, though scid is read only when errorCode is 0.
 */
package com.yixia.upload.model;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

public class UploadRemoveResult extends UploadResult{
	public String scid;

	public UploadRemoveResult(HttpRequest httpRequest, String url,String method, long startTime,HashMap<String, Object> parmas ) {
		super(httpRequest, url,method, startTime,parmas);
        if (item != null) {
	        if (httpCode == 200 && errorCode == 0) {
	        	scid = item.optString("scid");
	        }
        }
	}

    public boolean  ok() {
        return httpCode == 200 && (errorCode == 0 || errorCode == 26904);
    }
}
