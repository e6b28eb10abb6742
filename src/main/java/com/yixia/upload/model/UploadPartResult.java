/*
 * Result of sending one chunk, created empty from URL, method and start time and filled
 * afterwards: httpCode and etag are public fields this class never sets itself, and the body
 * arrives through updateHttpBody. Two body formats are handled: one with a ret flag and an
 * optional error object, and one judged by etag. ok, isEtag and retry each branch on which format
 * was seen, and the log builders append the etag and part count.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPartResult extends UploadResult {
	public String  etag;
	private boolean ret;
	private boolean isNewUpload;
	
	public UploadPartResult(String url,String method, long startTime){
		super(url,method, startTime);
	}
	
    public void updateHttpBody(String httpBody) {
    	this.httpBody = httpBody;
        try {
        	if(StringUtils.isNotEmpty(httpBody)) {
                item = new JSONObject(httpBody);
                if (item != null) {
                	// Unlike the base class, this parses without checking for HTTP 200, and the
                	// presence of error_code keeps status and msg unset.
                	if(item.has("error_code")) {
                		errorCode = item.optInt("error_code");
                    	errorMessage = item.optString("error");
                	}else {
                		status = item.optInt("status");
                		msg = item.optString("msg");
                	}
                	
                	// A ret key marks the newer format; a nested error.message then overrides the
                	// errorMessage read from error_code.
                	if(item.has("ret")) {
                		isNewUpload = true;
                		ret = item.optBoolean("ret");
                		JSONObject errorObj;
                		if(item.has("error")) {
                			errorObj=item.optJSONObject("error");
	                		if(errorObj!=null) {
	                			errorMessage=errorObj.optString("message");
	                		}
	                		
                		}

                	}
                }
        	}
        } catch (JSONException e) {
        	Log.e("UploadResult", "UploadResult", e);
        }
    }
	
	/**
	 * HTTP 200 OK + ret 为 true 表明上传成功；
	 * HTTP 200 OK + ret 为 false 表示上传失败；
	 * HTTP 200 OK 且没有 ret 时，以 etag 是否为空判断
	 */
    @Override
    public boolean  ok() {
    	boolean result = false;
    	if( httpCode == 200) {
    		if(isNewUpload) {
    			result  = ret;
    		}else {
    			result  =  !StringUtils.isEmpty(etag);
    		}
    	}
        return result;
    }
    
    /**
     * In the older format, success needs the etag to equal the given md5 exactly, case included;
     * an empty value on either side gives false.
     */
    public boolean isEtag(String md5){
    	if(httpCode == 200) {
    		if(isNewUpload) {
    			return ret;
    		}else {
    			if(StringUtils.isNotEmpty(md5)&&StringUtils.isNotEmpty(etag)){
    				return md5.equals(etag);
    			}
    		}
    	}
    	return false;
    }
    
    @Override
    public boolean retry() {
        // In the newer format a false ret means no retry; otherwise 408 and any non-4xx code, such
        // as 500 or 0, retry.
        if(isNewUpload) {
        	return ret;
        }else {
        	// 除 408 外的 4xx 不重试
        	return !(httpCode != 408 && httpCode >= 400 && httpCode < 500);
        }
    }
    
    @Override
    public UploadLogHelper.RequestInfo buildLog() {
        UploadLogHelper.RequestInfo info = super.buildLog();
        if (info != null && info.extra != null) {
        	info.extra = info.extra + "&etag=" + etag;
        }
		return info;
    }
    public UploadLogHelper.RequestInfo buildLog(int partCount) {
        UploadLogHelper.RequestInfo info = buildLog();
        if(info != null && info.extra != null) {
        	info.extra = info.extra + "&partCount=" + partCount;
        }
        return info;
    }
}
