/*
 * Base for parsed service responses. The main constructor drains the HttpRequest into body,
 * content length and code, resolves the request IP, flattens the parameters into extra, then
 * parses a 200 body as JSON into item, which subclasses read after super returns. Failures are
 * caught and appended to a private exception string instead of being thrown, so a result object
 * always exists and ok() reports the outcome; buildLog turns the collected fields into a log
 * record.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.VUpload;
import com.yixia.upload.util.HttpRequest;
import com.yixia.upload.util.StringUtils;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult {
	public String httpBody;
	public int contentLength;
	public int httpCode;
	
	public String msg;
	public int status;
	public String errorMessage;
	public int errorCode = 0;
	
	public long startTime;
	public String requestUrl;
	public String requestMethod;
	public String requestIP;
	private String exception = "";
	public String extra;
	protected JSONObject item;

	public UploadResult(){
		
	}
	public UploadResult(String url,String method, long startTime){
		this.requestUrl = url;
		this.startTime = startTime;
		this.requestMethod = method;
        try {
        	// A non-null VUpload.getIp() is used; otherwise the URL host is resolved by a DNS
        	// lookup.
        	requestIP = VUpload.getIp() != null ? VUpload.getIp() : InetAddress.getByName(new URL(url).getHost()).getHostAddress();
        } catch (Exception e) {
        	Log.e("UploadResult", "UploadResult", e);
        	if(e!=null){
        		exception = "&requestIP=" + e.getMessage();
        	}
        }
	}
	public UploadResult(HttpRequest httpRequest, String url,String method, long startTime, HashMap<String,Object> parmas) {
        try {
            httpBody  = httpRequest.body();
            Log.e("MM", "httpBody="+httpBody);
            // If body() throws, code and length are skipped and httpCode stays 0, so ok() returns
            // false.
            contentLength = httpRequest.getConnection().getContentLength();
            httpCode = httpRequest.code();
            Log.d("UploadResult", "&&:httpBody = " + httpBody + " httpCode =" + httpCode);
        } catch (Exception e) {
        	e.printStackTrace();
        	Log.e("UploadResult", "UploadResult", e);
        	if(e!=null){
	        	exception = "&httpError=" + e.getMessage();
        	}
        }
		
        this.startTime = startTime;
        this.requestUrl = url;
        this.requestMethod = method;
        try {
        	requestIP = VUpload.getIp() != null ? VUpload.getIp() : InetAddress.getByName(new URL(url).getHost()).getHostAddress();
        } catch (Exception e) {
        	e.printStackTrace();
        	Log.e("UploadResult", "UploadResult", e);
        	if(e!=null){
        		// Appends to an earlier httpError message instead of replacing it, so both reach
        		// the log.
        		String tempStr=String.valueOf(exception);
        		exception = tempStr + "&requestIP=" + e.getMessage();
        	}
        }

        setExtra(parmas);
        // Only a 200 with a non-empty body is parsed; otherwise item stays null, which subclasses
        // check.
        if (httpCode == 200 && StringUtils.isNotEmpty(httpBody)) {
            try {
                item = new JSONObject(httpBody);
                if(item.has("error_code")) {
                	errorCode = item.optInt("error_code");
                	errorMessage = item.optString("error");
            	}else {
                	status = item.optInt("status");
            		msg = item.optString("msg");        		
            	}

            } catch (JSONException e) {
            	e.printStackTrace();
            	Log.e("UploadResult", "UploadResult", e);
            }
        }
	}
	
	public <T>void setExtra(HashMap<String, T> extraParams) {
		if(extraParams != null && extraParams.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (String key : extraParams.keySet()) {
	            sb.append("&").append(key).append("=").append(extraParams.get(key));
	        }
			
			// substring(1) drops the leading &, e.g. {a=1, b=2} gives a=1&b=2, in HashMap
			// iteration order.
			extra = sb.substring(1);
		}else {
			extra = "";
		}
	}

    public boolean  ok() {
        return httpCode == 200 && errorCode == 0;
    }
    
    public boolean retry() {
        // Only errorCode 26910 returns true; a transport failure leaves errorCode at 0 and returns
        // false.
        return errorCode == 26910;
    }
    
    public UploadLogHelper.RequestInfo buildLog() {
        UploadLogHelper.RequestInfo info = new UploadLogHelper.RequestInfo();
		info.requestIP = this.requestIP;
		info.requestURL =  this.requestMethod + " " +this.requestUrl;
		info.httpCode = this.httpCode;
		info.httpBody = this.httpBody;
		info.requestStartTime = this.startTime;
		// The end time is taken when the log is built, so requestTime includes any work done
		// between the request and this call.
		info.requestEndTime = System.currentTimeMillis();
		info.requestTime = info.requestEndTime - info.requestStartTime;
		if(StringUtils.isNotEmpty(exception)) {
			info.extra = extra + exception;
		}else{
			info.extra = extra;
		}
		info.receiveSize = contentLength;
		return  info;
    } 
}
