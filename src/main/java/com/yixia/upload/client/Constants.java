package com.yixia.upload.client;

/**
 * Server addresses of the upload SDK. The app may point them all at another server base through
 * setServerBase; the paths stay the same.
 */
public class Constants {
	/** Base of the video API, without a trailing "/": the clients format "%s/video/...". */
	public static String S3_HOSTNAME = "https://api.example/open";
	public static String REGISTER_URL = "https://register.example/m/register.json";
	public static String QINIU_CALLBACK_URL = S3_HOSTNAME + "/video/qiniu_callback.json";

	/** base is scheme, host and port, e.g. "http://127.0.0.1:8080". */
	public static void setServerBase(String base) {
		S3_HOSTNAME = base + "/open";
		REGISTER_URL = base + "/m/register.json";
		QINIU_CALLBACK_URL = S3_HOSTNAME + "/video/qiniu_callback.json";
	}
}
