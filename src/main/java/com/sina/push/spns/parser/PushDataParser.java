/*
 * Builds a PushDataPacket from an application-level JSON payload. It keeps the raw JSON and
 * message ID, the required app-id, a list of actions from "acts" and string pairs from "extra".
 * JSON errors reach the caller as JSONException.
 */
package com.sina.push.spns.parser;

import com.sina.push.spns.response.ACTS;
import com.sina.push.spns.response.PushDataPacket;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析应用层得的纯数据协议(app-id,acts,extra)
 * 
 */
public class PushDataParser {

	public static PushDataPacket parsePushData(String msgID,String jsonData) throws JSONException {
		PushDataPacket packet = new PushDataPacket();

		packet.setSrcJson(jsonData);
		packet.setMsgID(msgID);
		
		JSONObject objData = new JSONObject(jsonData);
		// getInt throws JSONException if app-id is absent or not a number, so no packet is
		// returned without it.
		packet.setAppID(objData.getInt("app-id"));

		  if (!objData.isNull("acts")) { 
			  
			  JSONArray actsArray = objData.getJSONArray("acts");
			  
			  int len = actsArray.length(); 
			  for (int i = 0; i < len; i++) 
			  {
				  
				  ACTS acts = new ACTS();
				  
				  String actionString = actsArray.getString(i);
				  
				  // Each action is a comma-separated string: the first item is the function name
				  // and the rest are its arguments, so "open,a,b" gives function open with
				  // arguments a and b. String.split drops trailing empty items, so "open,a,"
				  // yields one argument.
				  String[] actArray = actionString.split(",");
				  
				  acts.setFunName(actArray[0]); 
				  
				  int actLen = actArray.length;
				  
				  for (int j = 1; j < actLen; j++) 
				  { 
					  acts.addArg(actArray[j]);
				  }
				  
				  packet.addActs(acts);
				  
			  } 
		  }
		 
		// A missing or null acts or extra entry is skipped, leaving that part of the packet empty.
		if (!objData.isNull("extra")) {
			JSONObject extraObj = objData
					.getJSONObject("extra");
			Iterator<String> keys = extraObj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = extraObj.getString(key);
				packet.putExtra(key, value);
			}
		}

		return packet;
	}
}
