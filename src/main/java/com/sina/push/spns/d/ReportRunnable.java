/*
 * Uploads one ConnectionLog as a signed, gzip-compressed HTTP POST. run puts device fields into a
 * JSON object sent as the cp request header, and wraps connection-outcome fields as a JSON string
 * inside a one-element array that forms the body. It signs the compressed body with HMAC-SHA1 and
 * passes part of the signature in the query. Any exception ends the attempt with a printed stack
 * trace, with no retry.
 */
package com.sina.push.spns.d;

import com.sina.push.spns.utils.ByteEncoder;
import com.sina.push.spns.utils.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportRunnable implements Runnable {
	
	/**
	 * Read directly through package-private fields on the report thread.
	 */
	final ConnectionLog log;
	
	ReportRunnable(ConnectionLog log) {
		this.log = log;
	}
	
	@Override
	public void run() {
		try {
			JSONObject cp = new JSONObject();			
			cp.put("brand", log.brand);
			cp.put("model", log.model);
			cp.put("rp", log.rp);
			cp.put("mac", log.mac);
			cp.put("Idfv", log.idfv);
			cp.put("did", log.did);
			cp.put("device_id", log.deviceId);
			cp.put("pn", log.pn);
			cp.put("osL", log.osName);
			cp.put("os_version", log.osVersion);
			cp.put("carrier", log.carrier);
			cp.put("chwm", log.chwm);
			cp.put("from", log.source);
			cp.put("appkey", log.appKey);
			cp.put("uid", log.uid);
			cp.put("session_id", log.sessionId);
			cp.put("ip", log.ip);
			cp.put("ext", log.ext);
			cp.put("plt", log.plt);
			cp.put("appver", log.appVer);
			cp.put("accesstype", log.accessType);
			cp.put("lbs", log.lbs);
			
			JSONObject info = new JSONObject();			
			info.put("targetAddr", log.targetAddr);
			info.put("deviceId", log.deviceId);
			info.put("aid", log.aid);
			info.put("appId", log.appId);
			info.put("connectType", log.connectType);
			info.put("errorInfo", log.errorInfo);
			info.put("result", log.result);
			
			JSONObject report = new JSONObject();
			report.put("type", "spnsPush");
			// info goes in as a string, so the server receives data as escaped JSON text, not a
			// nested object.
			report.put("data", info.toString());
			
			JSONArray array = new JSONArray();
			array.put(report);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(baos);
			gos.write(array.toString().getBytes(Charset.forName("utf-8")));
			gos.flush();
			// close, not flush, writes the gzip trailer, so it must come before toByteArray or the
			// body would be incomplete.
			gos.close();
			byte[] data = baos.toByteArray();
			
			// the gzipped body is signed with HMAC-SHA1
			String key = "YOUR_REPORT_SIGNING_KEY";
			String md5 = HashUtil.hash(data);
			// The signed text is method, path and body digest, each followed by a newline;
			// changing any byte changes the signature.
			String unsign = String.format("POST\n%s\n%s\n", "/mobile/v1", md5);
			
			Mac m = Mac.getInstance("HmacSHA1");  
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), m.getAlgorithm()); 
			m.init(secretKey); 
			byte[] sign = m.doFinal(unsign.getBytes("utf-8"));
	
			// The slice taken below needs at least 15 encoded bytes; a shorter result makes the
			// String constructor throw and the catch ends the report.
			byte[] result = ByteEncoder.encode(sign);
			
			// ssig is 10 characters of the encoded signature, starting at offset 5
			String signValue = URLEncoder.encode(new String(result, 5, 10), "utf-8");
						
			String url = String.format(log.reportUrl + "?kid=%s&ssig=%s", "0001", signValue);
						
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
			// Method and headers must be set before connect opens the connection.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.addRequestProperty("Content-Encoding", "gzip");
			conn.addRequestProperty("Content-Type","application/json");
            conn.addRequestProperty("user-agent", "pc");           
			conn.addRequestProperty("cp", cp.toString());
				
			conn.connect();
			
			OutputStream os = conn.getOutputStream();			
			try {
				os.write(data);
				os.flush();
			} finally {
				os.close();
			}
			// Reading the status completes the exchange; the code itself is ignored, so server
			// errors are not reported.
			conn.getResponseCode();
			} finally {
				// Runs even when writing the body throws, so the connection is always released.
				conn.disconnect();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
