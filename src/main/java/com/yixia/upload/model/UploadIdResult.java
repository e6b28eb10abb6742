/*
 * Parses the response that creates an upload session. The base class reads the HTTP body into
 * item. This class then copies scid, server, times, uploadId, storage type, chunk size and the
 * media and image tokens and keys out of it, but only when the status is 200 and errorCode is 0;
 * otherwise those fields stay null or zero. A second constructor refreshes the session after a
 * token expiry and copies everything except uploadId, base_storage and chunkSize.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

public class UploadIdResult extends UploadResult{
	public String scid;
	public String uploadId;
	public String server;
	public long expireTime;
	public long createTime;
	public int chunkSize;
	
	public String base_storage;
	public String mediaToken;
	public String imageToken;
	
	public String imageKey;
	public String mediaKey;

	/**
	 * Every field keeps its default, for callers that fill it by hand.
	 */
	public UploadIdResult(){
	}
	
	public UploadIdResult(HttpRequest httpRequest, String url,String method, long startTime,HashMap<String,Object> parmas) {
		super(httpRequest, url,method, startTime,parmas);
        if (item != null) {
	        if (httpCode == 200 && errorCode == 0) {
	        	Log.e("[miaopai]"+"UploadIdResult", "create: scid = " + item.optString("scid"));
	        	scid = item.optString("scid");
	        	server = item.optString("server");
	        	createTime = item.optLong("createTime");
	        	expireTime = item.optLong("expireTime");
	        	uploadId = item.optString("uploadId");
	        	base_storage = item.optString("base_storage");
	        	chunkSize = item.optInt("chunkSize");
	        	
	        	mediaToken = item.optString("media_token");
	        	imageToken = item.optString("image_token");
	        	
	        	imageKey = item.optString("image_key");
	        	mediaKey = item.optString("media_key");
	        }
        }
        
        // Logged even when parsing failed, so a null here points to a rejected or unparsable
        // response.
        Log.e("[miaopai]"+"UploadIdResult", "base_storage = " + base_storage);
        // 不在日志中输出 token 内容
        Log.e("[miaopai]"+"UploadIdResult", "mediaToken = " + (mediaToken != null ? "***" : null));
        Log.e("[miaopai]"+"UploadIdResult", "imageToken = " + (imageToken != null ? "***" : null));
	}
	
	/*
	 * token401更新七牛上传token
	 */
	public UploadIdResult(HttpRequest httpRequest, String url,String method, long startTime) {
		// No request parameters are passed, so extra becomes an empty string.
		super(httpRequest, url,method, startTime,null);
		Log.e("UploadIdResult", "oken401过期更新七牛上传token<图片和视频>");
        if (item != null) {
	        if (httpCode == 200 && errorCode == 0) {
	        	Log.e("[miaopai]"+"UploadIdResult", "create: scid = " + item.optString("scid"));
	        	scid = item.optString("scid");
	        	server = item.optString("server");
	        	createTime = item.optLong("createTime");
	        	expireTime = item.optLong("expireTime");
	        	
	        	mediaToken = item.optString("media_token");
	        	imageToken = item.optString("image_token");
	        	
	        	imageKey = item.optString("image_key");
	        	mediaKey = item.optString("media_key");
	        }
        }
	}
	
	/**
	 * Same fallback as PutObjectRequest.getPartSize: 1024 or less, including a missing chunkSize
	 * read as 0, yields 131072.
	 */
	public int getChunkSize() {
		if (chunkSize > 1024) {
			return chunkSize;
		} else {
			return 128 * 1024; // 默认为 128K
		}
	}
}
