/*
 * Parses the response to the part-merge call, copying the image, media URL and scid strings only
 * when the status is 200 and errorCode is 0.
 */
package com.yixia.upload.model;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

public class UploadPartMergeResult extends UploadResult {
	public String img;
	public String media_url;
	public String scid;
	public UploadPartMergeResult(HttpRequest httpRequest, String url,String method, long startTime,HashMap<String,Object> parmas ) {
		super(httpRequest, url,method, startTime,parmas);
        if (item != null) {
	        if (httpCode == 200 && errorCode == 0) {
	        	img = item.optString("img");
	        	media_url = item.optString("media_url");
	        	scid = item.optString("scid");
	        }
        }
	}
}
