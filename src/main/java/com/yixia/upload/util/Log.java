package com.yixia.upload.util;

/**
 * Debug switch of the upload SDK (VUpload.setDebugMode / isLog).
 */
public class Log {
	private static boolean isLog;

	public static boolean getIsLog() {
		return isLog;
	}

	public static void setLog(boolean log) {
		isLog = log;
	}
}
