package com.yixia.upload.client;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Request headers of a client: the request headers, kept across requests, and the intra headers
 * of the next request only.
 */
public class Headers {
	private Map<String, String> mRequest = new HashMap<String, String>();
	private Map<String, String> mIntra = new HashMap<String, String>();

	public void putHeaderIntra(String name, String value) {
		mIntra.put(name, value);
	}

	public void resetHeaderIntra() {
		mIntra = new HashMap<String, String>();
	}

	public void resetHeaderRequst() {
		mRequest = new HashMap<String, String>();
	}

	public void setRequestProperty(HttpURLConnection conn) {
		for (Map.Entry<String, String> e : mRequest.entrySet()) {
			conn.setRequestProperty(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : mIntra.entrySet()) {
			conn.setRequestProperty(e.getKey(), e.getValue());
		}
	}
}
