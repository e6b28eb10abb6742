/*
 * Reads build properties of the device. isZte looks for "zte" anywhere in the manufacturer name,
 * ignoring case.
 */
package com.yixia.upload.util;

import android.os.Build;

public class DeviceUtils {

	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static boolean isZte() {
		return getManufacturer() != null && getManufacturer().toLowerCase().contains("zte");
	}
}
