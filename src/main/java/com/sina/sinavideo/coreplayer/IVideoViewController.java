/*
 * Declares the playback controller between the app and the player view. It holds the Context and
 * VDVideoListInfo, plays entries by index, and exposes the extension listener hub and player info.
 * It also drives seeking, lighting, volume, the controller bar, the loading indicator, ad timing
 * and VR modes. UI pieces subscribe through the add/remove listener pairs, and playback code
 * reports state through the notify methods.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;
import android.view.KeyEvent;

import com.sina.sinavideo.sdk.VDVideoViewListeners;
import com.sina.sinavideo.sdk.data.VDPlayerInfo;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.List;

public interface IVideoViewController {

	//获取Context
	public Context getContext();
	
	//设置Context
	public void setContext(Context context);
	
	//获取视频列表
	public VDVideoListInfo getVideoList();
	
	//设置视频列表
	public void setVideoList(VDVideoListInfo viewListInfo);
	
	/**
	 * Takes a single path string as an alternative to setVideoList.
	 */
	public void setVideoPath(String path);

	//获取当前视频
	public VDVideoInfo getCurrentVideo();
	
	//播放视频
	public boolean playVideo(int index);
	
	//获取播放器状态
	public int getPlayerStatus();
	
	//获取扩展监听对象
	public IVideoExtListenerInstances getExtListener();
	
	//获取播放器属性对象
	public VDPlayerInfo getPlayerInfo();
	
	//获取当前视频播放器
	public ISinaVideoView getVideoView();
	
	//Resume
	public void resume();
	
	//Resume
	public void resume(boolean flag);
	
	//Seek
	public void dragProgressTo(float progress);
	
	//Seek
	public void dragProgressTo(float progress, boolean bPlay, boolean isSlient);
	
	/**
	 * Takes the full-screen state as its only input, tying the status bar to it.
	 */
	public void hideStatusBar(boolean isFullScreen);
	
	//获取是否正在播放
	public boolean getIsPlaying();
	
	//获取当前播放时间
	public long getCurrentPosition();
	
	//移动光线
	public void dragLightingTo(float paramFloat, boolean hideCenterBox);
	
	//播放
	public void start();
	
	//暂停
	public void pause();
	
	//停止
	public void stop();
	
	//释放
	public void release();
	
	//释放
	public void release2();
	
	//获取当前set灯光比例
	public float getCurrLightingSetting();
	
	//onPause
	public void onPause();
	
	//onResume
	public void onResume();
	
	//OnStart
	public void onStart();
	
	//OnStop
	public void onStop();
	
	//OnStartWithVideoResume
	public void onStartWithVideoResume();
	
	//获取屏幕宽高
	public int[] getScreen();
	
	//获取播放进度比
	public float getProgressRate();
	
	//设置播放控制栏显示模式
	public void setControllBarShowSwitch(int controllBarShowSwitch);
	
	//设置播放器切换监听
	public void setChangePlayerListener(VDVideoViewListeners.OnChangePlayerListener listener);
	
	//播放进度比
	public void setProgressRate();
	
	//播放控制隐藏时间
	public void setControllerHideDelayTime(int delaytime);
	
	//滑动声音位置
	public void dragSoundSeekTo(int position);
	
	//播放控制栏显示状态
	public void notifyShowControllerBar(boolean showLoading);
	
	//刷新插入广告列表
	public int refreshInsertADList(List<VDVideoInfo> list, VDVideoInfo videoInfo);
	
	//处理按键事件
	public boolean onKeyEvent(KeyEvent event);
	
	//通知按键左右事件
	public void notifyKeyLeftRightEvent();
	
	//通知按键改变进度
	public void notifyKeyChangeProgress(boolean flags);
	
	//通知不隐藏控制栏
	public void notifyNotHideControllerBar();
	
	//通知设置当前音量
	public void notifySetCurVolume(int vol);
	
	/**
	 * Getter for the sound-widget flag; IVDVideoView.hasSoundWidget asks the same on the view
	 * side.
	 */
	public boolean isHasSoundWidget();
	
	/**
	 * Setter matching isHasSoundWidget.
	 */
	public void setIsHasSoundWidget(boolean flag);
	
	public void setIsFullScreen(boolean flag);
	
	/**
	 * Mobile networks have two independent flags, one for a toast and one for asking, each with
	 * its own getter and setter.
	 */
	public boolean ifMobileNetWorkToast();
	
	
	public void setIfMobileNetWorkToast(boolean flag);
	
	public boolean ifMobileNetWorkAsk();
	
	public void setIfMobileNetWorkAsk(boolean flag);
	
	//初始化广告时间
	public void setADConfigEnum(int defaultTickerSec);
	
	/**
	 * Each add call here has a matching remove call taking the same listener type.
	 */
	public void addOnVideoInsertADListener(VDVideoViewListeners.OnVideoInsertADListener listener);
	
	public void removeOnVideoInsertADListener(VDVideoViewListeners.OnVideoInsertADListener listener);
	
	public void addOnVideoUIRefreshListener(VDVideoViewListeners.OnVideoUIRefreshListener videoUIRefreshListener);
	
	public void removeOnVideoUIRefreshListener(VDVideoViewListeners.OnVideoUIRefreshListener videoUIRefreshListener);
	
	/**
	 * isShow gives the requested visibility, matching the ShowHideADContainer listeners added and
	 * removed below.
	 */
	public void notifyOnShowHideADContainer(boolean isShow);
	
	public void addOnShowHideADContainerListener(VDVideoViewListeners.OnShowHideADContainerListener showHideADContainerListener);
	
	public void removeOnShowHideADContainerListener(VDVideoViewListeners.OnShowHideADContainerListener showHideADContainerListener);
	
	/**
	 * Takes a long timeout, unlike notifyShowControllerBar, which takes a showLoading flag.
	 */
	public void notifyHideControllerBar(long timeout);
	
	public void addOnVideoFrameADListener(VDVideoViewListeners.OnVideoFrameADListener videoFrameADListener);
	  
	public void removeOnVideoFrameADListener(VDVideoViewListeners.OnVideoFrameADListener videoFrameADListener);
	
	//是否为插入广告
	public boolean isInsertAD();
	
	/**
	 * Takes the target state plus whether the user made the change.
	 */
	public void notifyFullScreen(boolean isFull, boolean fromUser);
	
	/**
	 * Show half of the loading indicator pair; notifyHideLoading below is the other half.
	 */
	public void notifyShowLoading();
	
	public void notifyHideLoading();
	
	//设置VR显示模式
	public void setVRDisplayMode(int mode);
	
	//设置VR交互模式
	public void setVRInterRactive(int mode);
	
	//更新播放UI状态
	public void notifyPlayStateChanged();
	
	/**
	 * Takes no argument, so the choice between play and pause is left to the implementation.
	 */
	public void notifyPlayOrPause();
	
	public void addOnScreenTouchListener(VDVideoViewListeners.OnScreenTouchListener screenTouchListener);
	
	public void removeOnScreenTouchListener(VDVideoViewListeners.OnScreenTouchListener screenTouchListener);
	
	//刷新广告时间
	public int refreshADTickerSec();
	
	/**
	 * Returns an int like refreshADTickerSec, but is only a read.
	 */
	public int getADTickerSec();
	
	/**
	 * Carries both the playback position and the buffered position as longs.
	 */
	public void notifyProgressUpdate(long currentPosition, long bufferingPosition);
	
	/**
	 * Takes the maximum as an int, matching notifySetCurVolume.
	 */
	public void notifySetMaxVolume(int maxVolume);
	
	public void addOnRegisterDLNAListener(VDVideoViewListeners.OnRegisterDLNAListener registerDLNAListener);
	
	public void removeOnRegisterDLNAListener(VDVideoViewListeners.OnRegisterDLNAListener registerDLNAListener);
	
	/**
	 * isRotate is the only input to the orientation switch.
	 */
	public void notifyScreenOrientationSwitch(boolean isRotate);
	
	/**
	 * setMute and setVolume mirror the same pair on IVDVideoView.
	 */
	public void setMute(boolean isMute);
	
	public void setVolume(float leftVolume, float rightVolume);
	
	/**
	 * Same signature as IVDVideoView.switchScene: a location and a sensor type as strings.
	 */
	public void switchScene(String location, String sensorType);
	
}
