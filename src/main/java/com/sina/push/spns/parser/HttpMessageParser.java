/*
 * Turns an HTTP push response into an HttpPushMsgPacket. parseHttpPush copies status fields from
 * the "response" object and decrypts the "data" string with DesCipher. It then reads result fields
 * from the decrypted JSON. When MessageCount is positive, it passes each string in the "Msg" array
 * to parsePushMsg, which reads one push message from XML. JSON, decryption and XML failures are
 * rethrown as SimpleException.
 */
package com.sina.push.spns.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.sina.push.spns.c.SimpleException;
import com.sina.push.spns.utils.DesCipher;
import com.sina.push.spns.utils.Logger;
import com.sina.push.spns.response.HttpPushMsgPacket;
import com.sina.push.spns.response.PushMsgPacket;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析http消息 { "response":{"code":..,"msg":..,"dext":..},
 * "data":"密文报文" }
 */
public class HttpMessageParser {
	
	public static HttpPushMsgPacket parseHttpPush(String httpResponse) throws IOException, SimpleException {
		
		Logger.debug("HttpMessageParser -> parser :" + httpResponse);
		
		HttpPushMsgPacket packet = new HttpPushMsgPacket();

		// A missing "response" or "data" key makes getJSONObject or getString throw JSONException,
		// which the outer catch rethrows as SimpleException.
		try {
			JSONObject jsonObj = new JSONObject(httpResponse);

			DesCipher des = new DesCipher("CHANGEME");

			JSONObject response = jsonObj.getJSONObject("response");
			if (response != null) {
				if (!response.isNull("code")) {
					packet.setCode(response.getInt("code"));
				}
				if (!response.isNull("msg")) {
					packet.setMsg(response.getString("msg"));
				}
				if (!response.isNull("dext")) {
					packet.setDext(response.getString("dext"));
				}
			}

			String data = jsonObj.getString("data");

			// An empty data string returns a packet holding only the response status fields.
			if (TextUtils.isEmpty(data)|| data.length()<=0)
				return packet;
			
			Logger.debug("HttpMessageParser -> parser -> data :" + data);

			String resultData = null;
			try {
				// Any decryption failure is wrapped in SimpleException carrying the original
				// exception text.
				resultData = des.decrypt(data);
			} catch (Exception e) {
				throw new SimpleException(e.toString());
			}
			
			Logger.debug("HttpMessageParser -> parser : des decode data :" + resultData);

			if (resultData == null)
				return packet;
			
			JSONObject resultJsonData = new JSONObject(resultData);

			if (resultJsonData != null) {
				if (!resultJsonData.isNull("Result")) {
					packet.setResult(resultJsonData.getInt("Result"));
				}
				if (!resultJsonData.isNull("ConnectType")) {
					packet.setConnectType(resultJsonData.getInt("ConnectType"));
				}
				if (!resultJsonData.isNull("ReconnectWait")) {
					packet.setReconnectWait(resultJsonData.getInt("ReconnectWait"));
				}
				if (!resultJsonData.isNull("MessageCount")) {
					packet.setMessageCount(resultJsonData.getInt("MessageCount"));
				}
				if (!resultJsonData.isNull("Aid")) {
					packet.setAid(resultJsonData.getString("Aid"));
				}
				
				// The "Msg" array is read only when MessageCount was present and above zero.
				// Elements that parse to null are left out of the list.
				int count  = packet.getMessageCount();
				
				if(count > 0){
					JSONArray jsonArray = resultJsonData.getJSONArray("Msg");
					int length = jsonArray.length();
					
					if(jsonArray != null && length > 0){
						for(int i = 0;i < length ; i++){
							String xml = jsonArray.getString(i);
							
							PushMsgPacket pPacket = parsePushMsg(xml);
							
							if(pPacket != null){
								packet.getPushMsgList().add(pPacket);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			throw new SimpleException(e.toString());
		} 
		
		return packet;
	}
	
	private static PushMsgPacket parsePushMsg(String msg)throws IOException, SimpleException{
		PushMsgPacket packet = null;
			
		XmlPullParser pullParser = Xml.newPullParser();
        try {
        	pullParser.setInput(new StringReader(msg));
			
			// The packet is created on START_DOCUMENT, the first event, so it exists before any
			// tag is handled.
			int event = pullParser.getEventType();
	        
			while (event != XmlPullParser.END_DOCUMENT) {
	
	            switch (event) {
	                case XmlPullParser.START_DOCUMENT:
	                	packet = new PushMsgPacket();
	                    break;
	                case XmlPullParser.START_TAG:
	                	// Tag names match case-sensitively. connid and any tag other than Msgid,
	                	// FeedBack and MsgData are skipped, and nextText moves the parser to the
	                	// matching end tag.
	                	if(!"connid".equals(pullParser.getName())){
	                		if("Msgid".equals(pullParser.getName())){
	                			packet.setMsgID(pullParser.nextText());
	                		}else if("FeedBack".equals(pullParser.getName())){
	                			// FeedBack text must be a decimal integer for Integer.parseInt.
	                			packet.setFeedBack(Integer.parseInt(pullParser.nextText()));
	                		}else if("MsgData".equals(pullParser.getName())){
	                			packet.setMsgData(pullParser.nextText());
	                		}
	                	}
	                    break;
	            }
	            event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			 throw new SimpleException(e.toString());
		}
        
        return packet;
	}
}
