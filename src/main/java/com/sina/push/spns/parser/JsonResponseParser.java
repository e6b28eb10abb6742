/*
 * Reads small JSON replies. checkError turns an error reply into ErrMsgException, parseErrMsg
 * extracts its errno and errmsg strings, and parseLoggablePacket reads the open flag. Malformed
 * JSON becomes SimpleException.
 */
package com.sina.push.spns.parser;

import android.text.TextUtils;

import com.sina.push.spns.c.ErrMsgException;
import com.sina.push.spns.c.SimpleException;
import com.sina.push.spns.response.ErrMsg;
import com.sina.push.spns.response.LoggablePacket;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {

	/**
	 * 分析是否有错误编码
	 * 
	 * @param jsonString
	 * @throws SimpleException
	 * @throws ErrMsgException
	 */
	public static void checkError(String jsonString) throws ErrMsgException, SimpleException {
		if (TextUtils.isEmpty(jsonString)) {
			return;
		}
		// A plain text search decides whether to parse at all, and the key must appear after the
		// first character. The exception is thrown only if errno or errmsg is non-empty.
		if(jsonString.indexOf("errno")>0){
			ErrMsg err=parseErrMsg(jsonString);
			if(!TextUtils.isEmpty(err.getErrmsg())||!TextUtils.isEmpty(err.getErrno())){
				throw new ErrMsgException(err);
			}
		}
	}

	public static ErrMsg parseErrMsg(String jsonString) throws SimpleException{
		try {
			ErrMsg err=new ErrMsg();
			JSONObject obj = new JSONObject(jsonString);
			// optString yields an empty string for absent keys, which checkError treats as no
			// error.
			err.setErrno(obj.optString("errno"));
			err.setErrmsg(obj.optString("errmsg"));
			return err;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new SimpleException(e.toString());
		}
	}

	public static LoggablePacket parseLoggablePacket(String jsonString) throws SimpleException{
		LoggablePacket packet;
		try {
			JSONObject obj = new JSONObject(jsonString);
			packet=new LoggablePacket();
			// optInt gives 0 when open is missing or not numeric.
			packet.setOpen(obj.optInt("open"));
		} catch (JSONException e) {
			throw new SimpleException(e.toString());
		}
		return packet;
	}
}
