/*
 * Stores its settings in the SharedPreferences that PushSystemMethod supplies, so values outlive
 * the process. Getters read them back on each call and fall back to built-in defaults when a key
 * was never written. update copies the known extras of a start intent into them, and the aid and
 * uid setters commit at once. Only the app map lives in memory.
 */
package com.sina.push.spns.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.sina.push.spns.PushSystemMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * What the push service knows about its client app: the start parameters that the SDK hands in
 * (kept, so that a restart by the system finds them), the aid, and the apps seen in the master
 * election. The service hands it out as its config, client info and uid manager.
 */
public class PushConfig {

	/**
	 * Each name is both the intent extra key and the preference key, so update stores an extra
	 * under its own name.
	 */
	public static final String EXTRA_APP_ID = "appid";
	public static final String EXTRA_SERVICE_ACTION = "service_action";
	public static final String EXTRA_MSG_ACTION = "msg_action";
	public static final String EXTRA_GATEWAY_HOST = "gateway_host";
	public static final String EXTRA_GATEWAY_PORT = "gateway_port";
	public static final String EXTRA_LOG_URL = "log_report_url";
	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_DEBUG = "debug";

	/**
	 * Used by the getters until a start intent has supplied a host, port or log URL.
	 */
	private static final String DEFAULT_GATEWAY_HOST = "push.gateway.example";
	private static final int DEFAULT_GATEWAY_PORT = 16000;
	private static final String DEFAULT_LOG_URL = "http://logreport.example:80/mobile/v1";

	private final PushSystemMethod method;
	/**
	 * App id to package name; a repeated app id replaces the earlier name.
	 */
	private final Map<Integer, String> apps = new HashMap<Integer, String>();

	PushConfig(Context context) {
		method = PushSystemMethod.getInstance(context);
	}

	private SharedPreferences prefs() {
		return method.getPreferences();
	}

	/** Keeps the string extras of a start intent. */
	void update(Intent intent) {
		SharedPreferences.Editor editor = prefs().edit();
		// Only extras that are present get written, so a later intent without, say, uid keeps the
		// uid stored before.
		for (String key : new String[] {EXTRA_APP_ID, EXTRA_SERVICE_ACTION, EXTRA_MSG_ACTION, EXTRA_GATEWAY_HOST, EXTRA_LOG_URL, EXTRA_UID}) {
			if (intent.hasExtra(key)) {
				editor.putString(key, intent.getStringExtra(key));
			}
		}
		if (intent.hasExtra(EXTRA_GATEWAY_PORT)) {
			// Kept as an int; if the extra is present but is not an int, getIntExtra yields the
			// default 16000, and that is what gets stored.
			editor.putInt(EXTRA_GATEWAY_PORT, intent.getIntExtra(EXTRA_GATEWAY_PORT, DEFAULT_GATEWAY_PORT));
		}
		// commit writes synchronously, so reads made right after, as in onStartCommand, already
		// see the new values.
		editor.commit();
	}

	public String getAppId() {
		return prefs().getString(EXTRA_APP_ID, null);
	}

	String getServiceAction() {
		return prefs().getString(EXTRA_SERVICE_ACTION, null);
	}

	String getMsgAction() {
		return prefs().getString(EXTRA_MSG_ACTION, null);
	}

	public String getGatewayHost() {
		return prefs().getString(EXTRA_GATEWAY_HOST, DEFAULT_GATEWAY_HOST);
	}

	public int getGatewayPort() {
		return prefs().getInt(EXTRA_GATEWAY_PORT, DEFAULT_GATEWAY_PORT);
	}

	public String getLogReportUrl() {
		return prefs().getString(EXTRA_LOG_URL, DEFAULT_LOG_URL);
	}

	public String getAid() {
		return method.getAid();
	}

	public void setAid(String aid) {
		// Written under the aid key of PushSystemMethod, in the same preferences it supplies.
		prefs().edit().putString(PushSystemMethod.KEY_AID, aid).commit();
	}

	public String getClientId() {
		return getAid();
	}

	public String getGdid() {
		return method.getDeviceSerial();
	}

	public String getClientUa() {
		// Example: maker A, model B and release 9 give A__B__android__9.
		return Build.MANUFACTURER + "__" + Build.MODEL + "__android__" + Build.VERSION.RELEASE;
	}

	public String getGsid() {
		return "";
	}

	public String getTokenId() {
		return "";
	}

	public String getUid() {
		// Defaults to an empty string, unlike app id, service action and msg action, which default
		// to null.
		return prefs().getString(EXTRA_UID, "");
	}

	public void setUid(String uid) {
		prefs().edit().putString(EXTRA_UID, uid).commit();
	}

	/**
	 * synchronized because a HashMap does not tolerate concurrent puts.
	 */
	synchronized void addAppInfo(String packageName, int appId) {
		apps.put(appId, packageName);
	}
}
