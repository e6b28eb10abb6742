/*
 * Base for an icon step that a DataTask starts when it is released; the icon id and name arrays
 * are parallel, entry by entry.
 */
package com.sina.push.spns.b;

public abstract class IconTask {
	
	private static final int[]      ICON_IDS   = new int[] {1000,1001,1002,1003,1004,1006,1009,1010};
	// icon resource names, parallel to ICON_IDS
	private static final String[] ICON_NAMES = new String[] {"sinapush_sys_icon","sinapush_news_icon","sinapush_blogs_icon","sinapush_tqt_icon","sinapush_weibo_icon","sinapush_weiyou_icon","sinapush_imark_icon","sinapush_kandian_icon"};
	
	/**
	 * Package-private, so only same-package code such as DataTask.release triggers it, and doRun
	 * runs synchronously on the caller's thread.
	 */
	void start() {
		doRun();
	}
	
	protected abstract void doRun();
	
}
