/*
 * Wraps a gravity sensor manager from a plugin, using one static proxy that is fetched lazily and
 * shared by all instances, with a separate core created for each instance. When there is no proxy,
 * register does nothing and getSystemGravity returns false.
 */
package com.sina.sinavideo.sdk.utils;

import android.content.Context;

import com.sina.sinavideo.coreplayer.IVDGravitySensorManager;
import com.sina.sinavideo.dynamicload.DLProxyGravitySensorManager;
import com.sina.sinavideo.sdk.PluginManager;

public class VDGravitySensorManager {

	private IVDGravitySensorManager core;
	private static DLProxyGravitySensorManager mStaticProxyCore;

	public VDGravitySensorManager() {

		// The constructor asks the plugin manager with a null context, while getSystemGravity uses
		// the caller's context, and whichever runs first fills the shared proxy.
		if (mStaticProxyCore == null) {
			mStaticProxyCore = PluginManager.getInstance(null)
					.getProxyGravitySensorManager();
		}
		if (mStaticProxyCore != null) {
			core = mStaticProxyCore.createInstance();
		}
	}

	public void register(Context context) {
		if (core != null) {
			core.register(context);
		}
	}

	public static boolean getSystemGravity(Context context) {
		if (mStaticProxyCore == null) {
			mStaticProxyCore = PluginManager.getInstance(context)
					.getProxyGravitySensorManager();
		}
		if (mStaticProxyCore == null) {
			return false;
		}
		return mStaticProxyCore.getSystemGravity(context);
	}
}
