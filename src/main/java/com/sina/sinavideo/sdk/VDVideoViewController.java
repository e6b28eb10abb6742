/*
 * Wraps a player controller core supplied by the dynamically loaded plugin and forwards playback,
 * listener, ad, volume, scene and lifecycle calls to that core. The static methods fetch the
 * plugin's proxy controller from PluginManager on first use and keep it in StaticProxy for all
 * later calls. getInstance resolves the core for a context, creating one when the proxy has none,
 * and maps it to a single facade through bridge. unRegister drops that mapping and tells the proxy
 * to forget the context. Instance methods rely on core having been assigned by getInstance, since
 * nothing else in this class sets it.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.view.KeyEvent;

import com.sina.sinavideo.coreplayer.ISinaVideoView;
import com.sina.sinavideo.coreplayer.IVideoExtListenerInstances;
import com.sina.sinavideo.coreplayer.IVideoViewController;
import com.sina.sinavideo.dynamicload.DLProxyVideoViewController;
import com.sina.sinavideo.sdk.data.VDPlayerInfo;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no playback state of its own beyond the core reference, so two facades over the same core
 * behave identically and every setter below changes state that all users of that core observe.
 */
public class VDVideoViewController {
	/**
	 * One facade per core. Repeated getInstance calls that yield the same core return the same
	 * wrapper. An entry is removed when its context is unregistered.
	 */
	private static HashMap<IVideoViewController,VDVideoViewController> bridge = new HashMap<IVideoViewController,VDVideoViewController>();
	/**
	 * Proxy controller shared by every facade; whichever static method runs first fills it, and
	 * after that it is never replaced.
	 */
	private static DLProxyVideoViewController StaticProxy;
	/**
	 * Plugin-side controller that every instance method delegates to. It is set only in
	 * getInstance, so a facade built with the implicit public constructor keeps it null.
	 */
	private IVideoViewController core;
	/**
	 * Prefers an existing core from getRemoteInstance and asks the proxy to create one only when
	 * that returns null. The core then serves as the key into bridge: calls that resolve to the
	 * same core get the same facade, while a core not yet seen gets a new facade.
	 */
	public static VDVideoViewController getInstance(Context context) {
		if (StaticProxy == null) {
			StaticProxy = PluginManager.getInstance(context)
					.getDLProxyController();
		}
		IVideoViewController core = StaticProxy.getRemoteInstance(context);
		if(core == null){
			core = StaticProxy.createRemoteInstance(context);
		}
		VDVideoViewController impl = bridge.get(core);
		if (impl == null) {
			impl = new VDVideoViewController();
			bridge.put(core, impl);
		}
		// For an entry that was found, the key is this same core, so the reassignment changes
		// nothing. For a new facade, this line is what fills core.
		impl.core = core;
		return impl;
	}
	
	/**
	 * Builds a video view straight from the proxy. The view is not linked to any facade or bridge
	 * entry.
	 */
	public static ISinaVideoView create(Context context) {
		if (StaticProxy == null) {
			StaticProxy = PluginManager.getInstance(context)
					.getDLProxyController();
		}
		return StaticProxy.createVideoView();
	}
	
	public void setContext(Context context) {
		core.setContext(context);
	};

	/**
	 * Binds the controller's core to context in the proxy. A controller whose core was never set
	 * is skipped silently, so only facades obtained from getInstance take effect here.
	 */
	public static void register(Context context, VDVideoViewController controller) {
		IVideoViewController core = controller.core;
		if (StaticProxy == null) {
			StaticProxy = PluginManager.getInstance(context)
					.getDLProxyController();
		}
		if(core != null)
		StaticProxy.register(context,core);
	}

	/**
	 * The bridge entry is removed before the proxy unregisters the context, so the lookup runs
	 * while the context is still registered. A later getInstance therefore builds a new facade,
	 * even if the proxy hands back the same core.
	 */
	public static void unRegister(Context context) {
		if (StaticProxy == null) {
			StaticProxy = PluginManager.getInstance(context)
					.getDLProxyController();
		}
		bridge.remove(StaticProxy.getRemoteInstance(context));
		StaticProxy.unRegister(context);
	}

	public void addOnRegisterDLNAListener(
			VDVideoViewListeners.OnRegisterDLNAListener listener) {
		core.addOnRegisterDLNAListener(listener);
	}

	public void addOnVideoUIRefreshListener(
			VDVideoViewListeners.OnVideoUIRefreshListener listener) {
		core.addOnVideoUIRefreshListener(listener);
	}

	/**
	 * The sound-widget flag lives on the core, so it is shared by every facade mapped to that
	 * core.
	 */
	public void setIsHasSoundWidget(boolean isHasSoundWidget) {
		core.setIsHasSoundWidget(isHasSoundWidget);
	}

	public boolean isHasSoundWidget() {
		return core.isHasSoundWidget();
	}

	public void removeOnRegisterDLNAListener(
			VDVideoViewListeners.OnRegisterDLNAListener listener) {
		core.removeOnRegisterDLNAListener(listener);
	}

	public void removeOnVideoUIRefreshListener(
			VDVideoViewListeners.OnVideoUIRefreshListener listener) {
		core.removeOnVideoUIRefreshListener(listener);
	}

	public IVideoExtListenerInstances getExtListener() {
		return core.getExtListener();
	}

	public VDVideoInfo getCurrentVideo() {
		return core.getCurrentVideo();
	}

	public void setVideoList(VDVideoListInfo list) {
		core.setVideoList(list);
	}

	/**
	 * Whatever the core reports is returned unchanged; this layer does no range check on index.
	 */
	public boolean playVideo(int index) {
		return core.playVideo(index);
	}

	public VDPlayerInfo getPlayerInfo() {
		return core.getPlayerInfo();
	}

	public boolean getIsPlaying() {
		return core.getIsPlaying();
	}

	public ISinaVideoView getVideoView() {
		return core.getVideoView();
	}

	public VDVideoListInfo getVideoList() {
		return core.getVideoList();
	}

	public void start() {
		core.start();
	}

	public void pause() {
		core.pause();
	}

	public void stop() {
		core.stop();
	}

	public void resume() {
		core.resume();
	}

	public void resume(boolean flag) {
		core.resume(flag);
	}

	public Context getContext() {
		return core.getContext();
	}

	public int[] getScreen() {
		return core.getScreen();
	}

	public int getPlayerStatus() {
		return core.getPlayerStatus();
	}

	public float getProgressRate() {
		return core.getProgressRate();
	}

	public float getCurrLightingSetting() {
		return core.getCurrLightingSetting();
	}

	public void dragSoundSeekTo(int currentVolume) {
		core.dragSoundSeekTo(currentVolume);
	}

	public void dragLightingTo(float rateLighting, boolean isDisplay) {
		core.dragLightingTo(rateLighting, isDisplay);
	}

	public long getCurrentPosition() {
		return core.getCurrentPosition();
	}

	public void setProgressRate() {
		core.setProgressRate();
	}

	/**
	 * Goes to the core's one-argument overload rather than to the three-argument method below, so
	 * the core decides the seek and current-progress behaviour.
	 */
	public void dragProgressTo(float rate) {
		core.dragProgressTo(rate);
	}

	public void dragProgressTo(float rate, boolean bSeek,
			boolean bCurrProgress) {
		core.dragProgressTo(rate, bSeek, bCurrProgress);
	}

	public void hideStatusBar(boolean bFull) {
		core.hideStatusBar(bFull);
	}

	public int refreshInsertADList(List<VDVideoInfo> adInfoList,
			VDVideoInfo info) {
		return core.refreshInsertADList(adInfoList, info);
	}

	public void release2() {
		core.release2();
	}

	public void release() {
		core.release();
	}

	public void setVideoPath(String videoPath) {

		core.setVideoPath(videoPath);

	}

	public void notifyScreenOrientationSwitch(boolean isShowCircle) {

		core.notifyScreenOrientationSwitch(isShowCircle);
	}

	public void notifyOnShowHideADContainer(boolean isShow) {
		core.notifyOnShowHideADContainer(isShow);
	}

	public boolean isInsertAD() {
		return core.isInsertAD();
	}

	public void notifyFullScreen(boolean isFullScreen,
			boolean isRefreshOpenOrCloseImage) {

		core.notifyFullScreen(isFullScreen, isRefreshOpenOrCloseImage);

	}

	public void notifyPlayOrPause() {

		core.notifyPlayOrPause();

	}

	public void notifyHideControllerBar(long delayTime) {

		core.notifyHideControllerBar(delayTime);

	}

	/**
	 * Calls the core's no-argument form, so delayTime has no effect. This overload does the same
	 * as notifyNotHideControllerBar() further down.
	 */
	public void notifyNotHideControllerBar(long delayTime) {

		core.notifyNotHideControllerBar();

	}

	public void notifyShowControllerBar(boolean bLongShow) {

		core.notifyShowControllerBar(bLongShow);

	}

	public void notifyKeyLeftRightEvent() {

		core.notifyKeyLeftRightEvent();

	}

	public void notifyKeyChangeProgress(boolean upOrDown) {

		core.notifyKeyChangeProgress(upOrDown);

	}

	public void notifyHideLoading() {

		core.notifyHideLoading();

	}

	public void notifySetMaxVolume(int volume) {

		core.notifySetMaxVolume(volume);

	}

	public void notifyProgressUpdate(long position, long duration) {

		core.notifyProgressUpdate(position, duration);

	}

	public void notifyPlayStateChanged() {

		core.notifyPlayStateChanged();

	}

	public void notifySetCurVolume(int volume) {

		core.notifySetCurVolume(volume);

	}

	public void notifyShowLoading() {

		core.notifyShowLoading();

	}

	public void onStart() {
		core.onStart();
	}

	public void onStop() {
		core.onStop();
	}

	public void onResume() {
		core.onResume();
	}

	public void onPause() {
		core.onPause();
	}

	/**
	 * The boolean comes straight from the core, with no key filtering here.
	 */
	public boolean onKeyEvent(KeyEvent event) {
		return core.onKeyEvent(event);
	}

	public void onStartWithVideoResume() {
		core.onStartWithVideoResume();
	}

	public void addOnVideoInsertADListener(
			VDVideoViewListeners.OnVideoInsertADListener listener) {
		core.addOnVideoInsertADListener(listener);
	}

	public void removeOnVideoInsertADListener(
			VDVideoViewListeners.OnVideoInsertADListener listener) {
		core.removeOnVideoInsertADListener(listener);
	}

	public int getADTickerSec() {

		return core.getADTickerSec();
	}

	public int refreshADTickerSec() {
		return core.refreshADTickerSec();
	}

	public void addOnShowHideADContainerListener(
			VDVideoViewListeners.OnShowHideADContainerListener listener) {
		core.addOnShowHideADContainerListener(listener);
	}

	public void removeOnShowHideADContainerListener(
			VDVideoViewListeners.OnShowHideADContainerListener listener) {
		core.removeOnShowHideADContainerListener(listener);
	}

	public void addOnVideoFrameADListener(
			VDVideoViewListeners.OnVideoFrameADListener listener) {
		core.addOnVideoFrameADListener(listener);
	}

	public void removeOnVideoFrameADListener(
			VDVideoViewListeners.OnVideoFrameADListener listener) {
		core.removeOnVideoFrameADListener(listener);
	}

	public void setADConfigEnum(int adConfig) {
		core.setADConfigEnum(adConfig);
	}

	public void addOnScreenTouchListener(
			VDVideoViewListeners.OnScreenTouchListener listener) {
		core.addOnScreenTouchListener(listener);
	}

	public void removeOnScreenTouchListener(
			VDVideoViewListeners.OnScreenTouchListener listener) {
		core.removeOnScreenTouchListener(listener);
	}

	public void switchScene(String sceneName, String sceneType) {
		core.switchScene(sceneName, sceneType);
	}

	public void setChangePlayerListener(
			VDVideoViewListeners.OnChangePlayerListener changePlayerListener) {
		core.setChangePlayerListener(changePlayerListener);
	}

	public void setVRInterRactive(int interactive) {
		core.setVRInterRactive(interactive);
	}

	public void setVRDisplayMode(int displayMode) {
		core.setVRDisplayMode(displayMode);
	}

	public void setIsFullScreen(boolean isFullScreen) {

		core.setIsFullScreen(isFullScreen);

	}

	public void setVolume(float leftVolume, float rightVolume) {
		core.setVolume(leftVolume, rightVolume);
	}

	public void setMute(boolean isMute) {
		core.setMute(isMute);
	}

	public void setControllBarShowSwitch(int flag) {
		core.setControllBarShowSwitch(flag);
	}

	/**
	 * Both notifyNotHideControllerBar overloads reach this same core call.
	 */
	public void notifyNotHideControllerBar() {
		core.notifyNotHideControllerBar();
	}
	public void setControllerHideDelayTime(int delayTime) {
		core.setControllerHideDelayTime(delayTime);
	}
	/**
	 * The mobile-network ask and toast flags are read and written on the core, so every facade
	 * sharing that core sees the same values.
	 */
	public boolean ifMobileNetWorkAsk() {
		return core.ifMobileNetWorkAsk();
	}
	public void setIfMobileNetWorkAsk(boolean ifMobileNetWorkAsk) {
		core.setIfMobileNetWorkAsk(ifMobileNetWorkAsk);
	}
	public boolean ifMobileNetWorkToast() {
		return core.ifMobileNetWorkToast();
	}
	public void setIfMobileNetWorkToast(boolean ifMobileNetWorkToast) {
		core.setIfMobileNetWorkToast(ifMobileNetWorkToast);
	}
}
