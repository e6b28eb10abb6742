/*
 * Forwards the building of statistics records to a proxy that the plugin manager supplies, kept in
 * one static field that every method reads. init must run first, because it is the only place that
 * field is assigned. Until then, or when the plugin manager returns no proxy, setUserID and
 * generateSessionTime do nothing, and the getter and every generate method return an empty string
 * instead of failing. Each generate method passes its arguments to the proxy method of the same
 * name unchanged and returns that method's string.
 */
package com.sina.sinavideo.sdk.log;

import android.content.Context;

import com.sina.sinavideo.dynamicload.DLProxyStatisticUtil;
import com.sina.sinavideo.sdk.PluginManager;

public class StatisticUtil {

	/**
	 * Assigned only in init, so it is null before init runs or when the plugin manager has no
	 * statistics proxy.
	 */
	private static DLProxyStatisticUtil StaticProxyStatisticUtil;

	/**
	 * A call made before init is dropped, not queued, so a user ID set this early is lost; init
	 * takes the user ID as a parameter for that reason.
	 */
	public static void setUserID(String userID) {
		if (StaticProxyStatisticUtil != null)
			StaticProxyStatisticUtil.setUserID(userID);
	}

	/**
	 * Returns an empty string, never null, while no proxy is loaded.
	 */
	public static String getUserID() {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.getUserID();
	}

	/**
	 * Each call replaces the shared proxy with whatever the plugin manager returns now, so a later
	 * init that gets null disables all the other methods even if an earlier init succeeded.
	 */
	public static void init(Context context, String userID) {
		StaticProxyStatisticUtil = PluginManager.getInstance(context)
				.getProxyStatisticUtil();
		if (StaticProxyStatisticUtil != null)
			StaticProxyStatisticUtil.init(context, userID);
	}

	public static void generateSessionTime() {
		if (StaticProxyStatisticUtil != null)
			StaticProxyStatisticUtil.generateSessionTime();
	}

	/**
	 * With the empty-string fallback, a caller cannot tell a missing plugin from an empty record;
	 * every generate method below follows the same pattern.
	 */
	public static String generateCommonData(String vid, int code) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateCommonData(vid, code);
	}

	public static String generateBaseInfoData(String vid, String msg) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateBaseInfoData(vid, msg);
	}

	public static String generateFirstFrameData(String vid, String title,
			String url, String videoid, String status) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateFirstFrameData(vid, title, url,
				videoid, status);
	}

	public static String generateHighPingStartData(String vid, String title,
			String url, String videoid, String status) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateHighPingStartData(vid, title,
				url, videoid, status);
	}

	/**
	 * This is the only variant that also takes a date string, which is passed on as given.
	 */
	public static String generateHighPingEndData(String vid, String title,
			String url, String videoid, String status, String date) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateHighPingEndData(vid, title,
				url, videoid, status, date);
	}

	public static String generatePlayFailData(String vid, String errormessage,
			String domain, String code) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generatePlayFailData(vid, errormessage,
				domain, code);
	}

	public static String generateM3U8ParseErrorData(String vid) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateM3U8ParseErrorData(vid);
	}

	public static String generateM3U8ParseNoContentData(String vid) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateM3U8ParseNoContentData(vid);
	}

	public static String generateRedirectParseErrorData(String vid, String code) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil
				.generateRedirectParseErrorData(vid, code);
	}

	public static String generatePauseData(String vid, String title) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generatePauseData(vid, title);
	}

	public static String generateResumeData(String vid, String title,
			String status) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateResumeData(vid, title, status);
	}

	public static String generateSeekData(String vid, String from, String to) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateSeekData(vid, from, to);
	}

	public static String generateStartPlayerModuleData(String vid, String title) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateStartPlayerModuleData(vid,
				title);
	}

	public static String generatePlayVideoOperationData(String vid,
			String status, String title, String url, String quality,
			String first_enter, String live) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generatePlayVideoOperationData(vid,
				status, title, url, quality, first_enter, live);
	}

	public static String generatePlayEndData(String vid, String title) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generatePlayEndData(vid, title);
	}

	public static String generatePretimeData(String vid, String pretime) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generatePretimeData(vid, pretime);
	}

	/**
	 * kepperStatus is an int that is passed through unchanged, the same as code in
	 * generateCommonData.
	 */
	public static String generatePlayerBackOrFrontStatus(String vid,
			int kepperStatus, String title) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generatePlayerBackOrFrontStatus(vid,
				kepperStatus, title);
	}

	/**
	 * The only argument is the video id, and the result is an empty string when no proxy is
	 * loaded.
	 */
	public static String generateLiveVideoHeartBeatData(String vid) {
		if (StaticProxyStatisticUtil == null)
			return "";
		return StaticProxyStatisticUtil.generateLiveVideoHeartBeatData(vid);
	}
}
