/*
 * Gives current milliseconds as a stored base timestamp plus elapsed realtime since that base, or
 * the system clock when no base is set.
 */
package com.sina.simasdk.sima;

import android.os.SystemClock;

import com.sina.simasdk.core.SNLogGlobalPrams;

public class SIMAClock {
	public static long currenttime() {
		long current = System.currentTimeMillis();
		if (SNLogGlobalPrams.getInstance().baseTimestamp > 0) {
			long elapseTime = SystemClock.elapsedRealtime();
			current = SNLogGlobalPrams.getInstance().baseTimestamp + (elapseTime - SNLogGlobalPrams.getInstance().baseElapsedRealtime);
		}

		return current;
	}
}
