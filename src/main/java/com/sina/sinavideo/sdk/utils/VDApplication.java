/*
 * Holds app-wide settings (Weibo ID, device ID, debug flag, context) in a singleton created
 * eagerly and forwards them to a player application instance loaded from a plugin. setContext
 * starts the player through the plugin manager once, then loads the proxy on a background
 * AsyncTask and pushes the stored settings into the remote core. The setters store values locally
 * and forward them at once only when core already exists, so values set before loading are applied
 * when the task runs. While core is null, the accessors fall back to the local context or to empty
 * strings.
 */
package com.sina.sinavideo.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sina.sinavideo.coreplayer.IVDApplication;
import com.sina.sinavideo.coreplayer.IVideoPreDownload;
import com.sina.sinavideo.dynamicload.DLProxyApplication;
import com.sina.sinavideo.dynamicload.DLProxyVDVideoPreDl;
import com.sina.sinavideo.sdk.PluginManager;
import com.sina.sinavideo.sdk.PluginStatus;

// 单例，把配置转发给插件中的播放器应用实例
public class VDApplication {
	private static final String TAG = "VDApplication";

	/**
	 * Both static fields are assigned on the background task; core stays null if the plugin
	 * manager returns no proxy.
	 */
	static IVDApplication core;
	static DLProxyApplication StaticProxy;
	// 微博id
	private String mWeiboId = "";
	private String mDeviceID = "";
	public Boolean mIsDebug = false;

	static VDApplication instance;

	public static VDApplication getInstance() {
		return instance;
	}

	static {
		instance = new VDApplication();
	}

	private Context mContext = null;

	/**
	 * Only the first call stores the application context and starts the player, but every call
	 * runs a new task that applies the settings again with the context passed in.
	 */
	public void setContext(Context context) {
		if (mContext == null) {
			mContext = context.getApplicationContext();
			PluginManager.getInstance(context).initPlayer();
		}

		final Context ctt = context;
		// 在子线程中加载插件并初始化
		AsyncTask<Void, Void, Void> initTask = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... _v) {
				// The proxy is loaded only once, and later tasks reuse the existing core.
				if (StaticProxy == null) {
					StaticProxy = PluginManager.getInstance(ctt)
							.getDLProxyApplication();
					if (StaticProxy == null)
						return null;
					core = StaticProxy.getRemoteInstance();
				}
				core.setWeiboID(mWeiboId);
				core.setDeviceID(mDeviceID);
				core.setContext(ctt);
				// mIsDebug is a Boolean object that starts as false, which is why it is checked
				// for null before it is unboxed.
				if (mIsDebug != null)
					core.setDebug(mIsDebug);
				return null;
			}
		};
		initTask.execute();
	}

	public String getAPPName() {
		if (mContext == null)
			return "";
		else
			return mContext.getPackageName();
	}

	public Context getContext() {
		if (core == null)
			return mContext;
		else
			return core.getContext();
	}

	public String getPlayerSDKVersion() {
		if (mContext == null || core == null)
			return "";
		else {
			return core.getPlayerSDKVersion();
		}
	}

	/**
	 * Each call creates a new remote instance and starts its server; it returns null when the
	 * proxy or the instance is missing or when startServer returns nonzero.
	 */
	public IVideoPreDownload getVideoPreDl() {
		DLProxyVDVideoPreDl p = PluginManager.getInstance()
				.getDLProxyVDVideoPreDl();
		IVideoPreDownload video = null;
		if (p == null) {
			return video;
		}
		video = p.createRemoteInstance();
		if (video != null) {
			int ret = video.startServer();
			if (ret != 0) {
				return null;
			}
		}
		return video;

	}

	public void setWeiboId(String weiboID) {
		mWeiboId = weiboID;
		if (core != null) {
			core.setWeiboID(weiboID);
		}
	}

	public void setDeviceID(String deviceID) {
		mDeviceID = deviceID;
		if (core != null) {
			core.setDeviceID(deviceID);
		}
	}

	/**
	 * The flag is stored as well as forwarded, so a task that has not run yet still applies it.
	 */
	public void setDebug(boolean debug) {
		if (core != null) {
			core.setDebug(debug);
		}
		mIsDebug = debug;
	}

	/**
	 * 用来获取本地插件服务的一些信息
	 */
	public PluginStatus getPluginStatus() {
		return PluginManager.getPluginStatus();
	}
}
