/*
 * Declares the player view contract. The view is placed in a ViewGroup container, initialized,
 * opened with a single VDVideoInfo or a VDVideoListInfo, and played by list index with an optional
 * start offset. Activity lifecycle callbacks are forwarded to it. Callers hook into playback,
 * controller bar, seek bar, playlist, advertisement and player-switch events through the SDK
 * extension listener setters. Teardown goes through stop and release, and release takes whether
 * the user caused it.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.List;

public interface IVDVideoView {

    //设置播放器视图类所在的 ViewGroup
    public void setVDVideoViewContainer(ViewGroup container);

    public void init();

    /**
     * 控制播放页释放资源
     *
     * @param fromUser 是否由用户触发释放
     */
    public void release(boolean fromUser);
    
    public void stop();

    public void onPause();

    public void onResume();

    public void onStart();

    public void onStop();

    public void onRestart();

    /**
     * i indexes into the list passed to open; the second overload adds a start position msec as a
     * long.
     */
    public void play(int i);

    public void play(int i, long msec);

    public boolean getIsPlaying();

    //Register
    public void register();

    /**
     * Unregisters the sensor manager, the counterpart of register above.
     */
    public void unRegisterSensorManager();

    public int getPlayerStatus();

    public void setPreparedListener(VDVideoExtListeners.OnVDVideoPreparedListener listener);

    public void setCompletionListener(VDVideoExtListeners.OnVDVideoCompletionListener vVideoCompletionListener);

    public void setInfoListener(VDVideoExtListeners.OnVDVideoInfoListener listener);

    public void setErrorListener(VDVideoExtListeners.OnVDVideoErrorListener listener);

    public void setOnProgressUpdateListener(VDVideoExtListeners.OnProgressUpdateListener listener);

    public void open(Context context, VDVideoInfo vdVideoInfo);

    public void open(Context context, VDVideoListInfo vVideoListInfo);

    public void initVideo();

    public VDVideoListInfo getListInfo();

    /**
     * Takes the same Context and list pair as the list form of open.
     */
    public void reOpen(Context context, VDVideoListInfo vdVideoListInfo);

    public int getLayerType();

    public boolean getReadyPlugin();

    public void playTestURL(String urlStr);

    /**
     * setMute is a single switch, while setVolume takes separate left and right float levels, as
     * IMediaPlayer.setVolume does.
     */
    public void setMute(boolean ismute);

    public void setVolume(float leftvolume, float rightvolume);

    public void setOnShowHideControllerListener(VDVideoExtListeners.OnVDShowHideControllerListener listener);

    public boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Has the same signature as onKeyDown above, so both accept a key code with its KeyEvent and
     * return a boolean.
     */
    public boolean onVDKeyDown(int keyCode, KeyEvent event);
    
    public void setIsFullScreen(boolean isFullScreen);
    
    public void onVideoUIRefresh();
    
    public void notifyShowControllerBar();

    public void notifyHideControllerBar();
    
    public ViewGroup getRootView();
    
    public void setOnSeekBarChangeListener(VDVideoExtListeners.OnVDSeekBarChangeListener listener);

    public void setOnPlayPausedListener(VDVideoExtListeners.OnVDPlayPausedListener playPausedListener);

    public void setPlaylistListener(VDVideoExtListeners.OnVDVideoPlaylistListener listener);

    public void setInsertADListener(VDVideoExtListeners.OnVDVideoInsertADListener listener);

    public void setInsertADEndListener(VDVideoExtListeners.OnVDVideoInsertADEndListener listener);

    public void setPlayerChangeListener(VDVideoExtListeners.OnVDVideoPlayerChangeListener listener);

    public void setFrameADListener(VDVideoExtListeners.OnVDVideoFrameADListener frameADListener);

    public void setOnVideo2AudioListener(VDVideoExtListeners.OnVDVideo2AudioListener OnVDVideo2AudioListener);

    public void setOnVDPlayerTypeSwitchListener(VDVideoExtListeners.OnVDPlayerTypeSwitchListener listener);

    /**
     * Returns nothing here, while IVideoViewController.refreshInsertADList takes the same pair of
     * arguments and returns an int.
     */
    public void refreshInsertADList(List<VDVideoInfo> list, VDVideoInfo video);

    public void setExternalFullContainer(ViewGroup container);

    public void setLayers(int layers);

    public void setLayersVisiblity(boolean b);

    public boolean hasSoundWidget();
    
    /**
     * Takes the same two strings as IVideoViewController.switchScene.
     */
    public void switchScene(String location, String sensorType);
    
    public void onStartWithVideoResume();

    /**
     * Takes a default pop-up width and height plus a smaller width.
     */
    public void setPopWindowStyle(int popDefWidth, int popDefHeight, int popSmallWidth);
    
    public void setFloatWindow(boolean controllerBarIsFloat);
    
    public void setLiveRtmpMode(boolean liveRtmpMode);
    
    public void setVRSystemPlayer();
}
