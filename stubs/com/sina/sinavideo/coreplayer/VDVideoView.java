/*
 * Plays back by posting Runnables on the main looper instead of decoding anything. play() clamps
 * the start position and posts mPrepared, which posts mTick once a second until the position
 * reaches the duration. halt() removes both, so no clock keeps running after release, stop, pause
 * or open.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.List;

/**
 * Stand-in for the player plugin's video view (no decoder, no renderer, no network): a plain
 * FrameLayout root and a clock on the main looper. play() buffers (info 701), is prepared
 * (info 702), plays and reports progress every second, and completes at the video's duration
 * (10 s when the video names none). Status codes: 0 idle, 1 preparing, 4 playing, 5 paused,
 * 6 completed, 7 stopped by hand. It registers with the controller of its context, which drives it.
 */
public class VDVideoView implements IVDVideoView, ISinaVideoView {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_PLAYING = 4;
    public static final int STATUS_PAUSED = 5;
    public static final int STATUS_COMPLETED = 6;
    public static final int STATUS_STOPPED = 7;
    public static final int INFO_BUFFERING_START = 701;
    public static final int INFO_BUFFERING_END = 702;
    static final long DEFAULT_DURATION = 10000;
    static final long TICK = 1000;

    private final Context mContext;
    private final FrameLayout mRoot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewGroup mContainer;
    private VDVideoListInfo mListInfo;
    private int mStatus = STATUS_IDLE;
    private boolean mMute;

    private VDVideoExtListeners.OnVDVideoPreparedListener mPreparedListener;
    private VDVideoExtListeners.OnVDVideoCompletionListener mCompletionListener;
    private VDVideoExtListeners.OnVDVideoInfoListener mInfoListener;
    private VDVideoExtListeners.OnVDVideoErrorListener mErrorListener;
    private VDVideoExtListeners.OnProgressUpdateListener mProgressListener;
    private VDVideoExtListeners.OnVDPlayPausedListener mPlayPausedListener;

    private final Runnable mPrepared = new Runnable() {
        @Override
        public void run() {
            VDVideoInfo info = current();
            mStatus = STATUS_PLAYING;
            if (mInfoListener != null) {
                mInfoListener.onVDVideoInfo(info, INFO_BUFFERING_END);
            }
            if (mPreparedListener != null) {
                mPreparedListener.onVDVideoPrepared(info);
            }
            notifyPlayPaused();
            mHandler.postDelayed(mTick, TICK);
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            VDVideoInfo info = current();
            // Progress comes from this clock, not from a decoder: with 9500 of 10000 ms played,
            // the next tick gives min(10500, 10000) = 10000, reports it and completes instead of
            // posting again.
            info.mVideoPosition = Math.min(info.mVideoPosition + TICK, info.mVideoDuration);
            if (mProgressListener != null) {
                mProgressListener.onProgressUpdate(info.mVideoPosition, info.mVideoDuration);
            }
            if (info.mVideoPosition < info.mVideoDuration) {
                mHandler.postDelayed(this, TICK);
            } else {
                mStatus = STATUS_COMPLETED;
                if (mCompletionListener != null) {
                    mCompletionListener.onVDVideoCompletion(info, 0);
                }
            }
        }
    };

    public VDVideoView(Context context) {
        this(context, null, 0);
    }

    public VDVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDVideoView(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        // The root is a separate FrameLayout that this class holds, so callers reach the layout
        // through getRootView() rather than through this object.
        mRoot = new FrameLayout(context, attrs, defStyle);
        VDVideoViewController.getInstance(context).setActiveView(this);
    }

    private VDVideoInfo current() {
        return mListInfo == null ? null : mListInfo.getCurrInfo();
    }

    private void notifyPlayPaused() {
        if (mPlayPausedListener != null) {
            mPlayPausedListener.onPlayPaused(current());
        }
    }

    private void halt(int status) {
        mHandler.removeCallbacks(mPrepared);
        mHandler.removeCallbacks(mTick);
        boolean changed = mStatus != status;
        mStatus = status;
        if (changed) {
            notifyPlayPaused();
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    public void setVDVideoViewContainer(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void init() {
    }

    @Override
    public void release(boolean fromUser) {
        halt(STATUS_IDLE);
    }

    @Override
    public void stop() {
        halt(STATUS_STOPPED);
    }

    @Override
    public void onPause() {
        if (mStatus == STATUS_PLAYING || mStatus == STATUS_PREPARING) {
            halt(STATUS_PAUSED);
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
    public void onRestart() {
    }

    @Override
    public void onStartWithVideoResume() {
        if (mStatus == STATUS_PAUSED || mStatus == STATUS_STOPPED) {
            resume();
        }
    }

    /** Plays on from where the video stands. */
    void resume() {
        if (current() != null) {
            mStatus = STATUS_PLAYING;
            notifyPlayPaused();
            mHandler.postDelayed(mTick, TICK);
        }
    }

    @Override
    public void play(int i) {
        play(i, 0);
    }

    @Override
    public void play(int i, long msec) {
        // A missing list or index is reported with a null video and the fixed codes 1 and 0, and
        // status stays as it was.
        if (mListInfo == null || mListInfo.getVideoInfo(i) == null) {
            if (mErrorListener != null) {
                mErrorListener.onVDVideoError(null, 1, 0);
            }
            return;
        }
        mHandler.removeCallbacks(mPrepared);
        mHandler.removeCallbacks(mTick);
        mStatus = STATUS_PREPARING;
        mListInfo.setIndex(i);
        VDVideoInfo info = current();
        if (info.mVideoDuration <= 0) {
            info.mVideoDuration = DEFAULT_DURATION;
        }
        // A negative start becomes 0 and one past the end becomes the duration: play(0, 15000) on
        // a video with no duration starts at 10000, and the first tick then completes it.
        info.mVideoPosition = Math.min(Math.max(msec, 0), info.mVideoDuration);
        if (mInfoListener != null) {
            mInfoListener.onVDVideoInfo(info, INFO_BUFFERING_START);
        }
        mHandler.post(mPrepared);
    }

    @Override
    public boolean getIsPlaying() {
        return mStatus == STATUS_PLAYING;
    }

    @Override
    public void register() {
    }

    @Override
    public void unRegisterSensorManager() {
    }

    @Override
    public int getPlayerStatus() {
        return mStatus;
    }

    @Override
    public void setPreparedListener(VDVideoExtListeners.OnVDVideoPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setCompletionListener(VDVideoExtListeners.OnVDVideoCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setInfoListener(VDVideoExtListeners.OnVDVideoInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setErrorListener(VDVideoExtListeners.OnVDVideoErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnProgressUpdateListener(VDVideoExtListeners.OnProgressUpdateListener listener) {
        mProgressListener = listener;
    }

    @Override
    public void open(Context context, VDVideoInfo vdVideoInfo) {
        VDVideoListInfo listInfo = new VDVideoListInfo();
        listInfo.addVideoInfo(vdVideoInfo);
        open(context, listInfo);
    }

    @Override
    public void open(Context context, VDVideoListInfo listInfo) {
        halt(STATUS_IDLE);
        mListInfo = listInfo;
    }

    @Override
    public void initVideo() {
    }

    @Override
    public VDVideoListInfo getListInfo() {
        return mListInfo;
    }

    @Override
    public void reOpen(Context context, VDVideoListInfo listInfo) {
        open(context, listInfo);
    }

    @Override
    public int getLayerType() {
        return 0;
    }

    @Override
    public boolean getReadyPlugin() {
        return true;
    }

    @Override
    public void playTestURL(String urlStr) {
        VDVideoInfo info = new VDVideoInfo();
        info.mPlayUrl = urlStr;
        open(mContext, info);
        play(0);
    }

    @Override
    public void setMute(boolean ismute) {
        mMute = ismute;
    }

    @Override
    public void setVolume(float leftvolume, float rightvolume) {
        // Only mute is kept, not the levels: it is muted just when both channels are 0, so (0,
        // 0.5f) counts as unmuted.
        mMute = leftvolume == 0 && rightvolume == 0;
    }

    @Override
    public void setOnShowHideControllerListener(VDVideoExtListeners.OnVDShowHideControllerListener listener) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onVDKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setIsFullScreen(boolean isFullScreen) {
    }

    @Override
    public void onVideoUIRefresh() {
    }

    @Override
    public void notifyShowControllerBar() {
    }

    @Override
    public void notifyHideControllerBar() {
    }

    @Override
    public ViewGroup getRootView() {
        return mRoot;
    }

    @Override
    public void setOnSeekBarChangeListener(VDVideoExtListeners.OnVDSeekBarChangeListener listener) {
    }

    @Override
    public void setOnPlayPausedListener(VDVideoExtListeners.OnVDPlayPausedListener listener) {
        mPlayPausedListener = listener;
    }

    @Override
    public void setPlaylistListener(VDVideoExtListeners.OnVDVideoPlaylistListener listener) {
    }

    @Override
    public void setInsertADListener(VDVideoExtListeners.OnVDVideoInsertADListener listener) {
    }

    @Override
    public void setInsertADEndListener(VDVideoExtListeners.OnVDVideoInsertADEndListener listener) {
    }

    @Override
    public void setPlayerChangeListener(VDVideoExtListeners.OnVDVideoPlayerChangeListener listener) {
    }

    @Override
    public void setFrameADListener(VDVideoExtListeners.OnVDVideoFrameADListener frameADListener) {
    }

    @Override
    public void setOnVideo2AudioListener(VDVideoExtListeners.OnVDVideo2AudioListener listener) {
    }

    @Override
    public void setOnVDPlayerTypeSwitchListener(VDVideoExtListeners.OnVDPlayerTypeSwitchListener listener) {
    }

    @Override
    public void refreshInsertADList(List<VDVideoInfo> list, VDVideoInfo video) {
    }

    @Override
    public void setExternalFullContainer(ViewGroup container) {
    }

    @Override
    public void setLayers(int layers) {
    }

    @Override
    public void setLayersVisiblity(boolean b) {
    }

    @Override
    public boolean hasSoundWidget() {
        return false;
    }

    @Override
    public void switchScene(String location, String sensorType) {
    }

    @Override
    public void setPopWindowStyle(int popDefWidth, int popDefHeight, int popSmallWidth) {
    }

    @Override
    public void setFloatWindow(boolean controllerBarIsFloat) {
    }

    @Override
    public void setLiveRtmpMode(boolean liveRtmpMode) {
    }

    @Override
    public void setVRSystemPlayer() {
    }
}
