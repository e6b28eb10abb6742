/*
 * Chooses the upload dispatcher that matches the current network type reported by SNLogUtils.
 */
package com.sina.simasdk.cache.dispatch;

import com.sina.simasdk.utils.SNLogUtils;

public class DispatcherFactory {
	
	/**
	 * 分转发器工厂方法
	 * @return 子转发器
	 */
	public static Dispatcher newDispatcher() {
		Dispatcher mDispatcher = null;
		String netType = SNLogUtils.getNetType();
		if ("wifi".equals(netType)) {
			mDispatcher = new WifiDispatcher();
		} else if ("mobile".equals(netType)) {
			mDispatcher = new MobileDispatcher();
		}
		// Null for any type other than wifi or mobile, so callers must check before dispatching.
		return mDispatcher;
	}
}
