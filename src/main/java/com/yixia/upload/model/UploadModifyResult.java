/*
 * Parses the response to a modify call, reading channel and, when a mission object is present, its
 * message and price; on any failure status the fields stay unset and missionPrice stays 0.
 */
package com.yixia.upload.model;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadModifyResult extends UploadResult{
	public String channel;
	public double missionPrice;
	public String missionMsg; 
	public UploadModifyResult(HttpRequest httpRequest, String url,String method, long startTime,HashMap<String, Object> parmas ) {
		super(httpRequest, url,method, startTime,parmas);
        if (item != null) {
	        if (httpCode == 200 && errorCode == 0) {
	        	channel = item.optString("channel");
	        	if(item.has("mission")){
	        		JSONObject missionObj=item.optJSONObject("mission");
	        		if(missionObj!=null){
	        			missionMsg=missionObj.optString("msg");
	        			// A mission without a price yields NaN, not 0.
	        			missionPrice= missionObj.optDouble("price");
	        		}
	        	}
	        	
	        }
        }
        
		
	}

}
