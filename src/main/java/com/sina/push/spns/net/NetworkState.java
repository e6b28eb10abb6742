/*
 * Reads the connectivity and telephony services to classify the active network and the SIM's
 * carrier. getNetworkType also stores its answer in a shared volatile field for other threads to
 * read.
 */
package com.sina.push.spns.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkState {

	/** The network type last seen by {@link #getNetworkType}. */
	public static volatile NetworkType current = NetworkType.UNKNOWN;

	public static NetworkType getNetworkType(Context context) {
		// Stays NONE when no network is active or the active one is not connected.
		NetworkType type = NetworkType.NONE;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// Connected types other than Wi-Fi and mobile, such as Ethernet, report UNKNOWN.
				type = info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI
						: info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.UNKNOWN;
			}
		} catch (Exception e) {
			// Any failure, such as a missing connectivity service, reports UNKNOWN rather than
			// NONE.
			type = NetworkType.UNKNOWN;
		}
		// Updated on every call, so the field reflects the latest check.
		current = type;
		return type;
	}

	/** From the SIM operator's MCC+MNC. */
	public static CarrierType getCarrierType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		// With no telephony service or no operator the carrier is unknown, and an empty operator
		// string also ends as UNKNOWN below.
		if (op == null) {
			return CarrierType.UNKNOWN;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
			return CarrierType.CMCC;
		}
		if (op.equals("46001") || op.equals("46006")) {
			return CarrierType.CUCC;
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return CarrierType.CTCC;
		}
		return CarrierType.UNKNOWN;
	}
}
