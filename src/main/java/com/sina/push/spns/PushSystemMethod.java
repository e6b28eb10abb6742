package com.sina.push.spns;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Client side of the push service for the app's own process: the device serial that the service
 * sends as gdid, and the aid that the push server assigned, which the service keeps in {@link #PREFS}.
 */
public class PushSystemMethod {

	public static final String PREFS = "sina_push_spns";
	public static final String KEY_AID = "aid";
	private static final String KEY_SERIAL = "device_serial";

	private static PushSystemMethod sInstance;
	private final Context context;

	private PushSystemMethod(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized PushSystemMethod getInstance(Context context) {
		if (sInstance == null || sInstance.context != context.getApplicationContext()) {
			sInstance = new PushSystemMethod(context);
		}
		return sInstance;
	}

	/** Both processes use this file, so it is reread when the other one has written it. */
	@SuppressWarnings("deprecation")
	public SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
	}

	/** ANDROID_ID, or a random id kept from the first call when the device has none. */
	public synchronized String getDeviceSerial() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		id = getPreferences().getString(KEY_SERIAL, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			getPreferences().edit().putString(KEY_SERIAL, id).commit();
		}
		return id;
	}

	public String getAid() {
		return getPreferences().getString(KEY_AID, "");
	}
}
