/*
 * Refreshes the shared network type on each received broadcast; setNetworkState can also be called
 * directly and only prints any exception it hits.
 */
package com.sina.simasdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		setNetworkState(context);
	}

	public static void setNetworkState(Context context) {
		try {
			SNLogGlobalPrams.getInstance().updateNetworkInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
