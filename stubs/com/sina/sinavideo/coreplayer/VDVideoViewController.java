/*
 * Keeps one controller per Context in a WeakHashMap, so an entry can go once its Context is no
 * longer held elsewhere. Each VDVideoView registers itself with its context's controller when it
 * is made, so the view built last for that context is the one these calls drive. Calls for ads,
 * DLNA, sensors, gestures and the control bar, apart from its show switch, do nothing here.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;
import android.view.KeyEvent;

import com.sina.sinavideo.sdk.VDVideoViewListeners;
import com.sina.sinavideo.sdk.data.VDPlayerInfo;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Stand-in for the player plugin's controller: one per context, driving the video view last made
 * in that context (start, pause by hand, stop, mute, full screen, position); it keeps the control
 * bar settings it is given. There are no controls, ads, sensors or DLNA, so those calls do nothing.
 */
public class VDVideoViewController implements IVideoViewController {

    private static final WeakHashMap<Context, VDVideoViewController> sControllers =
            new WeakHashMap<Context, VDVideoViewController>();

    private Context mContext;
    private VDVideoView mView;
    private final VDPlayerInfo mPlayerInfo = new VDPlayerInfo();
    private int mControllBarShowSwitch;

    public VDVideoViewController(Context context) {
        mContext = context;
    }

    public static synchronized VDVideoViewController getInstance(Context context) {
        VDVideoViewController controller = sControllers.get(context);
        if (controller == null) {
            controller = new VDVideoViewController(context);
            sControllers.put(context, controller);
        }
        return controller;
    }

    public static ISinaVideoView create(Context context) {
        return new VDVideoView(context);
    }

    public static synchronized void register(Context context, IVideoViewController controller) {
        if (controller instanceof VDVideoViewController) {
            sControllers.put(context, (VDVideoViewController) controller);
        }
    }

    public static synchronized void unRegister(Context context) {
        sControllers.remove(context);
    }

    void setActiveView(VDVideoView view) {
        mView = view;
    }

    public int getControllBarShowSwitch() {
        return mControllBarShowSwitch;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public VDVideoListInfo getVideoList() {
        return mView == null ? null : mView.getListInfo();
    }

    @Override
    public void setVideoList(VDVideoListInfo viewListInfo) {
        if (mView != null) {
            mView.open(mContext, viewListInfo);
        }
    }

    @Override
    public void setVideoPath(String path) {
    }

    @Override
    public VDVideoInfo getCurrentVideo() {
        VDVideoListInfo list = getVideoList();
        return list == null ? null : list.getCurrInfo();
    }

    @Override
    public boolean playVideo(int index) {
        if (mView == null || mView.getListInfo() == null || mView.getListInfo().getVideoInfo(index) == null) {
            return false;
        }
        mView.play(index);
        return true;
    }

    @Override
    public int getPlayerStatus() {
        return mView == null ? VDVideoView.STATUS_IDLE : mView.getPlayerStatus();
    }

    @Override
    public IVideoExtListenerInstances getExtListener() {
        // No extension listeners exist here, so this is always null.
        return null;
    }

    @Override
    public VDPlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public ISinaVideoView getVideoView() {
        return mView;
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void resume(boolean flag) {
        start();
    }

    @Override
    public void dragProgressTo(float progress) {
    }

    @Override
    public void dragProgressTo(float progress, boolean bPlay, boolean isSlient) {
    }

    @Override
    public void hideStatusBar(boolean isFullScreen) {
    }

    @Override
    public boolean getIsPlaying() {
        return mView != null && mView.getIsPlaying();
    }

    @Override
    public long getCurrentPosition() {
        VDVideoInfo info = getCurrentVideo();
        return info == null ? 0 : info.mVideoPosition;
    }

    @Override
    public void dragLightingTo(float paramFloat, boolean hideCenterBox) {
    }

    @Override
    public void start() {
        // Starting after open() without play() also runs the clock, because resume() needs only a
        // current video, and it plays from that video's stored position.
        if (mView != null && !mView.getIsPlaying()) {
            mView.resume();
        }
    }

    @Override
    public void pause() {
        if (mView != null && mView.getIsPlaying()) {
            // Pausing goes through the view's stop(), so the status becomes 7 rather than 5;
            // start() still plays on from the kept position.
            mView.stop();
        }
    }

    @Override
    public void stop() {
        if (mView != null) {
            mView.stop();
        }
    }

    @Override
    public void release() {
        if (mView != null) {
            mView.release(true);
        }
    }

    @Override
    public void release2() {
        release();
    }

    @Override
    public float getCurrLightingSetting() {
        return 0;
    }

    @Override
    public void onPause() {
        if (mView != null) {
            mView.onPause();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        onPause();
    }

    @Override
    public void onStartWithVideoResume() {
        if (mView != null) {
            mView.onStartWithVideoResume();
        }
    }

    @Override
    public int[] getScreen() {
        return new int[] {mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels};
    }

    @Override
    public float getProgressRate() {
        VDVideoInfo info = getCurrentVideo();
        // The fraction comes from the simulated clock: 2500 of 10000 ms gives 0.25, and a duration
        // of 0 gives 0.
        return info == null || info.mVideoDuration <= 0 ? 0 : (float) info.mVideoPosition / info.mVideoDuration;
    }

    @Override
    public void setControllBarShowSwitch(int controllBarShowSwitch) {
        mControllBarShowSwitch = controllBarShowSwitch;
    }

    @Override
    public void setChangePlayerListener(VDVideoViewListeners.OnChangePlayerListener listener) {
    }

    @Override
    public void setProgressRate() {
    }

    @Override
    public void setControllerHideDelayTime(int delaytime) {
    }

    @Override
    public void dragSoundSeekTo(int position) {
    }

    @Override
    public void notifyShowControllerBar(boolean showLoading) {
    }

    @Override
    public int refreshInsertADList(List<VDVideoInfo> list, VDVideoInfo videoInfo) {
        return 0;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void notifyKeyLeftRightEvent() {
    }

    @Override
    public void notifyKeyChangeProgress(boolean flags) {
    }

    @Override
    public void notifyNotHideControllerBar() {
    }

    @Override
    public void notifySetCurVolume(int vol) {
    }

    @Override
    public boolean isHasSoundWidget() {
        return false;
    }

    @Override
    public void setIsHasSoundWidget(boolean flag) {
    }

    @Override
    public void setIsFullScreen(boolean flag) {
        if (mView != null) {
            mView.setIsFullScreen(flag);
        }
    }

    @Override
    public boolean ifMobileNetWorkToast() {
        return false;
    }

    @Override
    public void setIfMobileNetWorkToast(boolean flag) {
    }

    @Override
    public boolean ifMobileNetWorkAsk() {
        return false;
    }

    @Override
    public void setIfMobileNetWorkAsk(boolean flag) {
    }

    @Override
    public void setADConfigEnum(int defaultTickerSec) {
    }

    @Override
    public void addOnVideoInsertADListener(VDVideoViewListeners.OnVideoInsertADListener listener) {
    }

    @Override
    public void removeOnVideoInsertADListener(VDVideoViewListeners.OnVideoInsertADListener listener) {
    }

    @Override
    public void addOnVideoUIRefreshListener(VDVideoViewListeners.OnVideoUIRefreshListener videoUIRefreshListener) {
    }

    @Override
    public void removeOnVideoUIRefreshListener(VDVideoViewListeners.OnVideoUIRefreshListener videoUIRefreshListener) {
    }

    @Override
    public void notifyOnShowHideADContainer(boolean isShow) {
    }

    @Override
    public void addOnShowHideADContainerListener(VDVideoViewListeners.OnShowHideADContainerListener showHideADContainerListener) {
    }

    @Override
    public void removeOnShowHideADContainerListener(VDVideoViewListeners.OnShowHideADContainerListener showHideADContainerListener) {
    }

    @Override
    public void notifyHideControllerBar(long timeout) {
    }

    @Override
    public void addOnVideoFrameADListener(VDVideoViewListeners.OnVideoFrameADListener videoFrameADListener) {
    }

    @Override
    public void removeOnVideoFrameADListener(VDVideoViewListeners.OnVideoFrameADListener videoFrameADListener) {
    }

    @Override
    public boolean isInsertAD() {
        return false;
    }

    @Override
    public void notifyFullScreen(boolean isFull, boolean fromUser) {
    }

    @Override
    public void notifyShowLoading() {
    }

    @Override
    public void notifyHideLoading() {
    }

    @Override
    public void setVRDisplayMode(int mode) {
    }

    @Override
    public void setVRInterRactive(int mode) {
    }

    @Override
    public void notifyPlayStateChanged() {
    }

    @Override
    public void notifyPlayOrPause() {
    }

    @Override
    public void addOnScreenTouchListener(VDVideoViewListeners.OnScreenTouchListener screenTouchListener) {
    }

    @Override
    public void removeOnScreenTouchListener(VDVideoViewListeners.OnScreenTouchListener screenTouchListener) {
    }

    @Override
    public int refreshADTickerSec() {
        return 0;
    }

    @Override
    public int getADTickerSec() {
        return 0;
    }

    @Override
    public void notifyProgressUpdate(long currentPosition, long bufferingPosition) {
    }

    @Override
    public void notifySetMaxVolume(int maxVolume) {
    }

    @Override
    public void addOnRegisterDLNAListener(VDVideoViewListeners.OnRegisterDLNAListener registerDLNAListener) {
    }

    @Override
    public void removeOnRegisterDLNAListener(VDVideoViewListeners.OnRegisterDLNAListener registerDLNAListener) {
    }

    @Override
    public void notifyScreenOrientationSwitch(boolean isRotate) {
    }

    @Override
    public void setMute(boolean isMute) {
        if (mView != null) {
            mView.setMute(isMute);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mView != null) {
            mView.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void switchScene(String location, String sensorType) {
    }
}
