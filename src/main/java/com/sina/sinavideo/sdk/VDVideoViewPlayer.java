/*
 * Hosts the plugin's video view inside a FrameLayout. Each constructor fetches the plugin's
 * direct-view proxy from PluginManager on first use, creates a remote player core from its own
 * constructor arguments and adds the core's root view as a child. The public methods then forward
 * to that core. When no proxy is available, core stays null, and the forwarding methods either do
 * nothing or return fallbacks: false, an empty VDVideoListInfo, or 0.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sina.sinavideo.coreplayer.IVDVideoView;
import com.sina.sinavideo.dynamicload.DLProxyVDVideoViewDirect;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoViewPlayer extends FrameLayout {
	private final String TAG = "VDVideoView";
	/**
	 * Shared by all players in the process. Once obtained it is reused, and the null check in each
	 * constructor skips PluginManager.
	 */
	private static DLProxyVDVideoViewDirect StaticProxy;
	/**
	 * Null when no proxy was available at construction; every forwarding method checks it before
	 * use.
	 */
	private IVDVideoView core;
	private Context mContext = null;

	public VDVideoViewPlayer(Context context) {
		super(context);
		if (StaticProxy == null) {
			StaticProxy = PluginManager.getInstance(context)
					.getDLProxyVDVideoViewDirect();
		}
		// A null proxy leaves core null rather than throwing, so the layout gets no child view.
		if(StaticProxy!=null){
			core = StaticProxy.createRemoteInstance(context);
			addView(core.getRootView());
		}
	}

	/**
	 * Each constructor passes its own arguments to the matching createRemoteInstance overload, so
	 * XML attributes and style reach the plugin view.
	 */
	public VDVideoViewPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (StaticProxy == null) {
			StaticProxy = PluginManager.getInstance(context)
					.getDLProxyVDVideoViewDirect();
		}
		if(StaticProxy!=null){
			core = StaticProxy.createRemoteInstance(context, attrs);
			addView(core.getRootView());
		}
	}

	public VDVideoViewPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (StaticProxy == null) {
			StaticProxy = PluginManager.getInstance(context)
					.getDLProxyVDVideoViewDirect();
		}
		if(StaticProxy!=null){
			core = StaticProxy.createRemoteInstance(context, attrs, defStyle);
			addView(core.getRootView());
		}
	}

	public void init() {
		if(core!=null)
			core.init();
	}

	public void setCompletionListener(
			VDVideoExtListeners.OnVDVideoCompletionListener listener) {
		if(core!=null)
			core.setCompletionListener(listener);
	}

	public void setPreparedListener(
			VDVideoExtListeners.OnVDVideoPreparedListener listener) {
		if(core!=null)
			core.setPreparedListener(listener);
	}

	public void setErrorListener(
			VDVideoExtListeners.OnVDVideoErrorListener listener) {
		 if(core!=null)
			 core.setErrorListener(listener);
	}

	public void setInfoListener(
			VDVideoExtListeners.OnVDVideoInfoListener listener) {
		if(core!=null)
			core.setInfoListener(listener);
	}


	public void open(Context context, VDVideoListInfo videoListInfo) {
		 if(core!=null)
			 core.open(context, videoListInfo);
	}

	public void open(Context context, VDVideoInfo videoUrl) {
		if(core!=null)
			core.open(context, videoUrl);
	}

	public void play(int index) {
		if(core!=null)
			core.play(index);
	}

	public void release(boolean bIsClearSavedPosition) {
		if(core!=null)
			core.release(bIsClearSavedPosition);
	}

	public void stop() {
		if(core!=null)
			core.stop();
	}

	public void onStart() {
		if(core!=null)
			core.onStart();
	}

	public void onStop() {
		if(core!=null)
			core.onStop();
	}

	public void onStartWithVideoResume() {
		if(core!=null)
			core.onStartWithVideoResume();
	}

	public void onResume() {
		if(core!=null)
			core.onResume();
	}

	public void onPause() {
		if(core!=null)
			core.onPause();
	}

	/**
	 * Without a core, the player reports that it is not playing.
	 */
	public boolean getIsPlaying() {
		if(core!=null)
			return core.getIsPlaying();
		else
			return false;
	}

	/**
	 * Returns a new empty list when there is no core, so callers never receive null from this
	 * layer.
	 */
	public VDVideoListInfo getListInfo() {
		if(core!=null)
			return core.getListInfo();
		else
			return new VDVideoListInfo();
	}

	public void setLiveRtmpMode(boolean is) {
		if(core!=null)
			core.setLiveRtmpMode(is);
	}

	public void setFloatWindow(boolean is) {
		if(core!=null)
			core.setFloatWindow(is);
	}

	/**
	 * Reads PluginManager's readiness flag, whether or not this view obtained a core.
	 */
	public boolean getReadyPlugin() {
		return PluginManager.getIsPluginReady();
	}

	public void setVolume(float leftVolume, float rightVolume) {
		if(core!=null)
			core.setVolume(leftVolume, rightVolume);
	}

	public void setMute(boolean isMute) {

		if(core!=null)
			core.setMute(isMute);

	}


	/**
	 * Returns 0 when there is no core.
	 */
	public int getPlayerStatus() {

		return core != null ? core.getPlayerStatus() : 0;
	}
}
