package com.sina.push.spns.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BitmapLoader {

	/** Big-endian, unsigned. */
	public static int bytesToInt(byte[] bytes) {
		int value = 0;
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	/** The intent made explicit with the first service that answers it, or null if none does. */
	public static Intent getExplicitIntent(Context context, Intent implicit) {
		List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(implicit, 0);
		if (infos == null || infos.isEmpty()) {
			return null;
		}
		Intent explicit = new Intent(implicit);
		explicit.setComponent(new ComponentName(infos.get(0).serviceInfo.packageName, infos.get(0).serviceInfo.name));
		return explicit;
	}
}
