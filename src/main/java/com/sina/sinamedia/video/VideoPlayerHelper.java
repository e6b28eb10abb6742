/*
 * Keeps one player helper per context hash in a static pool, builds the video player view for a
 * chosen screen mode, and drives playback, activity lifecycle forwarding and background
 * pre-buffering. A caller gets an instance with getPlayerInstance, sets the video list, listeners,
 * author data and click handlers, then calls setVideoContainer, which inflates the layout, binds
 * buttons and widgets from that stored state and attaches the layout to the given container. play
 * then converts the list into the SDK's list type, applies the listeners and starts the view,
 * while stop, release and the destroy paths tear this state down at different depths. Activity
 * callbacks are forwarded only when the activity passed in is the same instance captured at setup.
 * Pre-buffering keeps a small access-ordered map of queued URLs so an identical key and URL is not
 * handed to the downloader twice.
 */
package com.sina.sinamedia.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.GsonHelper;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.other.DeviceUtil;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.utils.other.Util;
import com.sina.sinamedia.utils.view.DensityUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinavideo.coreplayer.ISetWidgetAuthor;
import com.sina.sinavideo.coreplayer.ISetWidgetColor;
import com.sina.sinavideo.coreplayer.ISetWidgetDrawable;
import com.sina.sinavideo.coreplayer.IVideoPreDownload;
import com.sina.sinavideo.sdk.PluginManager;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewController;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.sina.sinavideo.sdk.utils.VDApplication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放控制类
 */
public class VideoPlayerHelper {

    /**
     * Compile-time switch for pre-buffering; the constructor, startBufferVideos,
     * restartBufferVideos and stopBufferVideo each test it before touching the downloader.
     */
    private static final boolean PRE_BUFFER_SWITCH = true;
    
    // 控制条一直显示
    public static final int CONTROLLER_BAR_SHOW_SWITCH = 0x0000003e;// 62
    // 禁止点击视频播放器
    public static final int FORBIDDEN_VIDEO_PLAYER_TOUCH = 28;
    private static final String TAG = "VideoPlayerHelper";
    /**
     * Sentinel cover URL: when mCoverUrl equals this exact string, updateCoverImg shows a bundled
     * drawable instead of loading an image through Glide.
     */
    public static String LIVE_COVER_IMG_DEFAULT = "live_cover_img_default";

    private static VideoPlayerHelper sInstanse = null;

    /**
     * Mode the current layout was inflated for; initVDViewsByScreenMode compares it with the
     * requested mode to decide whether the existing view can be reused, and setListeners reads it
     * to choose the default completion behaviour. UNKNOWN is only the starting value, since no
     * init method assigns it.
     */
    private ScreenMode mScreenMode = ScreenMode.SCREEN_MODE_UNKNOWN;

    /**
     * Activity captured when the view is built; every lifecycle forwarder compares its argument
     * with this by reference, play refuses to run while it is null, and clearPlayerResource nulls
     * it.
     */
    private Activity mActivity;
    /**
     * Window flags read when the view is built, before any orientation change;
     * onActivityConfigurationChanged uses them to restore the activity's own translucent status
     * bar on return to portrait.
     */
    private int mAttrFlags;
    /**
     * Set when the configuration becomes landscape and cleared in portrait; stop and release use
     * it to force portrait orientation before tearing down.
     */
    private boolean mIsVideoFullScreen = false;
    /**
     * True from a successful play until stop, release or clearPlayerResource; pause, resume and
     * stop forwarding do nothing while it is false. It is the helper's own flag, whereas isPlaying
     * asks the view.
     */
    private boolean mIsVideoPlaying = false;
    private boolean mIsLive = false;
    /**
     * Recorded in onActivityPause and read in onActivityResume, so a video that was in the
     * manual-stop status when the activity paused is not restarted on resume.
     */
    private boolean mIsMannualStop = false;

    private VDVideoView mVDVideoView;
    /**
     * Root of the inflated layout that contains the video view; this root, not the video view, is
     * what gets added to the caller's container, and isInitOk reports whether it exists.
     */
    private View mVDVideoViewLayout;

    /** H/V Ad Container **/
    private AdGroupLayout mAdGroupLayoutV;
    private AdGroupLayout mAdGroupLayoutH;
    /**
     * Middle ad overlays for each orientation; clicking the matching cancel view hides its
     * container, and resetAdContainer hides both.
     */
    private View mMiddleContainerV;
    private View mMiddleContainerH;
    private ImageView mMiddleImgV;
    private ImageView mMiddleImgH;
    private View mMiddleCancelViewV;
    private View mMiddleCancelViewH;


    /**
     * Read by initShareBtn only while the view is being built, so it must be set before
     * setVideoContainer to have any effect on the share button.
     */
    private View.OnClickListener mOnShareListener;

    /**
     * Cover image view found in the layout and the URL that updateCoverImg applies to it; the URL
     * is stored by setVideoContainer from the params before the views are built.
     */
    private ImageView mCover;
    private String mCoverUrl;

    /**
     * These listeners are only stored here; setListeners copies them onto the view at each play
     * call, so they must be set before play, and a null value is passed through as null.
     */
    private VDVideoExtListeners.OnProgressUpdateListener mOnProgressUpdateListener;
    private VDVideoExtListeners.OnVDPlayPausedListener mOnVDPlayPausedListener;
    private VDVideoExtListeners.OnVDSeekBarChangeListener mOnVDSeekBarChangeListener;
    private VDVideoExtListeners.OnVDVideoCompletionListener mOnVDVideoCompletionListener;
    private VDVideoExtListeners.OnVDShowHideControllerListener mOnVDShowHideControllerListener;

    private VideoArticle.VideoArticleItem mVideoArticleItem;
    private View.OnClickListener mOnDetailListener;

    /**
     * Read by initCloseBtn while the view is being built, so it must be set before
     * setVideoContainer; when it is null the close button is hidden.
     */
    private View.OnClickListener mOnCloseListener;

    // 作者信息
    private String mPprogramId;
    /**
     * Together with mPprogramId and mAuthorImgUrl this must be non-blank for updateAuthorView to
     * show the author widget; any blank value hides it.
     */
    private String mAuthorName;
    private String mAuthorImgUrl;
    /**
     * Author widgets for landscape and portrait found in the layout;
     * onActivityConfigurationChanged refreshes the one that matches the new orientation, and
     * either may be null in layouts without it.
     */
    private View mAuthorViewH;
    private View mAuthorViewV;

    /**
     * Play buttons found in initResources for the current layout; the pause-icon click handlers
     * forward taps to them with performClick.
     */
    private View vPlayButton;
    private View hPlayButton;
    /**
     * Caller's video list, kept by reference. play converts it into the SDK list on every call,
     * and stop, release and clearPlayerResource call clear() on this same list object and then
     * drop it, so the caller must supply the list again before the next play.
     */
    private List<SinaMediaVideoInfo> mVideoInfoList;

    /**
     * Taken from the container params in setVideoContainer; receives start, pause, resume and stop
     * notifications and is dropped by clearPlayerResource.
     */
    private SinaVideoPlayListener mVideoLisener;

    /* 广告返回的常亮Contants */
    public interface AdLocationCode {
        /** 广告返回位置参数 **/
        int topLeftCorner = 1;
        /**
         * resetAdContainer walks from topLeftCorner to bottomRightCorner inclusive, so these codes
         * must stay consecutive; getAdContainer maps each code to its landscape and portrait frame
         * pair.
         */
        int topRightCorner = 2;
        int bottomLeftCorner = 3;
        int bottomRightCorner = 4;
    }

    /**
     * Playback callbacks: onVideoStart fires in play after every precondition passes and before
     * the view opens; onVideoPause and onVideoResume follow the owning activity's pause and resume
     * while playing; onVideoStop comes from stop and release.
     */
    public interface SinaVideoPlayListener {
        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void onVideoStop();
    }

    // -----------------------buffer start--------------
    public static final int PRE_BUFFER_CACHE_COUNT = 10;
    /**
     * PRE_BUFFER_CACHE_COUNT above is handed to the downloader as its cache limit, while this
     * value caps mBufferVideoMap, the helper's own record of queued URLs.
     */
    public static final int PRE_BUFFER_MAX_COUNT = 5;
    /**
     * Downloader obtained from the SDK application singleton; it stays null if none was available,
     * and startBufferVideos then retries initPreBuffer before giving up.
     */
    private IVideoPreDownload mVideoPreDownload;
    /**
     * Maps each queued key to the last URL queued for it, used to skip re-queuing an identical
     * entry; it is created only when the downloader was obtained.
     */
    private Map<String, String> mBufferVideoMap;
    /**
     * Helpers keyed by the hashCode of the context passed to getPlayerInstance; onActivityDestroy
     * removes the owning activity's entry and onAppExit empties the pool.
     */
    private static SparseArray<VideoPlayerHelper> sVideoPlayerPool = new SparseArray<VideoPlayerHelper>(3);
    /**
     * Floating ad frame used in the mute layout; resetAdContainer empties it when it has been set.
     */
    private FrameLayout mSettledMuteAdContainer;

    // -----------------------buffer end--------------
    private VideoPlayerHelper() {
        // Instances come only from getPlayerInstance; pre-buffer setup runs here so the downloader
        // is normally ready before the first startBufferVideos call.
        if (PRE_BUFFER_SWITCH && mVideoPreDownload == null) {
            initPreBuffer();
        }
    }

    private void initPreBuffer() {
        // May be null, in which case only an error is logged and mBufferVideoMap stays unset as
        // well, so later code must check the downloader before using the map.
        mVideoPreDownload = VDApplication.getInstance().getVideoPreDl();

        if (mVideoPreDownload == null) {
            SinaLog.e("getVideoPreDl is null");
        } else {
            mVideoPreDownload.setCacheMaxCount(PRE_BUFFER_CACHE_COUNT);
            // Access-ordered LinkedHashMap (third argument true) with capacity MAX+1 and load
            // factor 1.0, so six entries fit without resizing. After each put, removeEldestEntry
            // evicts the least recently accessed key once size exceeds five; e.g. queuing keys a
            // to f leaves b to f, unless a was read with get in between, which moves it to the
            // newest end.
            mBufferVideoMap = new LinkedHashMap<String, String>(PRE_BUFFER_MAX_COUNT + 1, 1.0f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry eldest) {
                    return size() > PRE_BUFFER_MAX_COUNT;
                }
            };
        }
    }

    /**
     * 创建或者控制视频播放器实例 for SDK
     * 
     * @param context 如果传递为空，内部实现会使用全局的一个context来构建实例,请尽量传递有意义的context对象
     * @return VideoPlayerHelper
     */
    public static VideoPlayerHelper getPlayerInstance(Context context) {
        VideoPlayerHelper videoPlayerHelper;
        // A null context falls back to the application context, so all callers that pass null
        // share one pooled helper.
        if (context == null) {
            context = SinaMediaApplication.getAppContext();
        }
        // The pool key is the context's hashCode, so the same activity instance gets the same
        // helper on every call.
        int hashcode = context.hashCode();

        // Creates and stores a helper the first time a key is seen; later calls return the stored
        // one.
        if (sVideoPlayerPool.get(hashcode) == null) {
            sVideoPlayerPool.put(hashcode, new VideoPlayerHelper());
        }
        videoPlayerHelper = sVideoPlayerPool.get(hashcode);
        return videoPlayerHelper;
    }

    /**
     * 播放完成后的监听器，竖屏时使用
     * 
     * @return OnVDVideoCompletionListener
     */
    public VDVideoExtListeners.OnVDVideoCompletionListener getCompletionListener() {
        // A new listener object is returned on every call; on completion it calls stop, which ends
        // playback, clears the caller's list and hides the container.
        return new VDVideoExtListeners.OnVDVideoCompletionListener() {
            @Override
            public void onVDVideoCompletion(VDVideoInfo vdVideoInfo, int i) {
                SinaLog.d("default complete");
                stop();
            }
        };
    }

    /**
     * 播放完成后的监听器，横屏时使用
     * 
     * @return OnVDVideoCompletionListener
     */
    public VDVideoExtListeners.OnVDVideoCompletionListener getHorizontalCompletionListener() {
        // On completion advances to the next item through playNextHorizontal, which calls stop
        // instead once the last item has finished.
        return new VDVideoExtListeners.OnVDVideoCompletionListener() {
            @Override
            public void onVDVideoCompletion(VDVideoInfo vdVideoInfo, int i) {
                playNextHorizontal();
            }
        };
    }

    public void setVideoContainer(VideoContainerParams params) {
        // Returns silently when params, container or activity is null, and also when no layout
        // could be inflated.
        if (params == null) {
            return;
        }
        ViewGroup container = params.getContainer();
        if (container == null) {
            return;
        }
        Activity activity = params.getActivity();
        if (activity == null) {
            return;
        }
        // Stored before the views are built; updateCoverImg reads it only after the layout has
        // been attached.
        setCoverUrl(params.getFirstFrameImg());
        mIsLive = params.isLive();
        // Reuses or rebuilds the player view for this mode and activity; mVDVideoViewLayout stays
        // null if inflation threw.
        initVDViewsByScreenMode(activity, params.getScreenMode());
        if (mVDVideoViewLayout == null) {
            return;
        }
        ViewGroup parent = (ViewGroup)mVDVideoViewLayout.getParent();
        if (parent != null) {
            // Detaches the layout from a previous container so it can be added again;
            // removeAllViews clears every child of that old parent, not only this layout.
            parent.removeAllViews();
        }
        container.addView(mVDVideoViewLayout);
        // The listener and cover are applied last, after the layout is in the new container.
        mVideoLisener = params.getListener();
        updateCoverImg(params);
    }

    /**
     * 
     * @param show
     *            视频控制条出现状态下，是否显示顶部阴影黑块
     */
    public void showTopShadowInVerticalMode(boolean show) {
        if (mVDVideoViewLayout != null) {
            View topContainer = mVDVideoViewLayout
                    .findViewById(R.id.full_screen_container_top);
            if (topContainer != null) {
                if (show) {
                    topContainer
                            .setBackgroundResource(R.drawable.common_black_gradual_up_to_down_shape);
                } else {
                    // Resource id 0 removes the background, so the gradient no longer shows behind
                    // the top bar.
                    topContainer.setBackgroundResource(0);
                }
            }
        }
    }

    public void setVideoInfoList(List<SinaMediaVideoInfo> videoInfoList) {
        // Stored by reference; stop and release later call clear() on this same list object.
        mVideoInfoList = videoInfoList;
    }

    public View getMiddleContainerV() {
        return mMiddleContainerV;
    }

    public View getMiddleContainerH() {
        return mMiddleContainerH;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setOnProgressUpdateListener(
            VDVideoExtListeners.OnProgressUpdateListener onProgressUpdateListener) {
        mOnProgressUpdateListener = onProgressUpdateListener;
    }

    public void setOnPlayPausedListener(
            VDVideoExtListeners.OnVDPlayPausedListener onVDPlayPausedListener) {
        mOnVDPlayPausedListener = onVDPlayPausedListener;
    }

    public void setOnVDSeekBarChangeListener(
            VDVideoExtListeners.OnVDSeekBarChangeListener onVDSeekBarChangeListener) {
        mOnVDSeekBarChangeListener = onVDSeekBarChangeListener;
    }

    public void setOnVDVideoCompletionListener(
            VDVideoExtListeners.OnVDVideoCompletionListener onVDVideoCompletionListener) {
        mOnVDVideoCompletionListener = onVDVideoCompletionListener;
    }

    public void setOnShowHideControllerListener(
            VDVideoExtListeners.OnVDShowHideControllerListener onVDShowHideControllerListener) {
        mOnVDShowHideControllerListener = onVDShowHideControllerListener;
    }

    public void notifyShowControllerBar() {
        if (mVDVideoView != null) {
            mVDVideoView.notifyShowControllerBar();
        }
    }

    public void notifyHideControllerBar() {
        if (mVDVideoView != null) {
            mVDVideoView.notifyHideControllerBar();
        }
    }

    public boolean isVideoPlaying() {
        return mIsVideoPlaying;
    }

    public boolean isPlaying() {
        // Asks the view for its live state, unlike isVideoPlaying, which returns the helper's flag
        // set by play and cleared by stop or release.
        return null == mVDVideoView ? false : mVDVideoView.getIsPlaying();
    }

    public boolean isInitOk() {
        // True once a layout was inflated and until clearPlayerResource drops it; stop and release
        // keep the layout, so it stays true after them.
        return mVDVideoViewLayout != null;
    }

    public boolean isPluginReady() {
        // False when there is no view; otherwise defers to the view's plugin readiness.
        return mVDVideoView == null ? false : mVDVideoView.getReadyPlugin();
    }

    /**
     * 从指定顺序播放视频
     * 
     * @param videoIndex
     *            顺序
     */
    public void play(int videoIndex) {
        // Plays with sound from the beginning: mute false, start position 0.
        play(videoIndex, false, 0);
    }

    public void play(int videoIndex, boolean isMute, long startPosition) {
        // Preconditions are checked in order: network available (a toast is shown otherwise), a
        // non-empty video list, at least one convertible entry, and a captured activity from
        // setVideoContainer. Each failure returns without calling any listener.
        if (!Reachability.isNetworkAvailable(SinaMediaApplication.getAppContext())) {
            ToastHelper.showToast(R.string.error_network);
            return;
        }

        if (mVideoInfoList == null || mVideoInfoList.size() < 1) {
            SinaLog.e("mVideoListInfo is empty.");
            return;
        }

        // Entries without a URL are skipped during conversion, so a non-empty source list can
        // still yield an empty SDK list, which stops here.
        VDVideoListInfo vdVideoListInfo = buildVDVideoListInfo();
        if (vdVideoListInfo == null || vdVideoListInfo.getVideoListSize() < 1) {
            SinaLog.e("vdVideoListInfo is empty.");
            return;
        }
        if (mActivity == null) {
            SinaLog.e("mActivity/activity is null.");
            return;
        }
        if (mVideoLisener != null) {
            mVideoLisener.onVideoStart();
        }

        // Listeners are copied onto the view at each play, so ones set after setVideoContainer but
        // before play still take effect.
        setListeners();
        mIsVideoPlaying = true;
        // open loads the whole converted list into the view, then play selects the index and start
        // position; mute is applied after playback has been requested.
        mVDVideoView.open(mActivity, vdVideoListInfo);
        mVDVideoView.play(videoIndex, startPosition);
        mVDVideoView.setMute(isMute);
        // Controller settings are adjusted only when the SDK plugin is ready: a hide delay of 3000
        // ms and the CONTROLLER_BAR_SHOW_SWITCH value.
        if (PluginManager.getIsPluginReady()) {
            VDVideoViewController controller;
            controller = VDVideoViewController.getInstance(mActivity);
            if (controller != null) {
                controller.setControllerHideDelayTime(3000);
                controller.setControllBarShowSwitch(CONTROLLER_BAR_SHOW_SWITCH);
            }
        }
    }

    private void setListeners() {
        if (mVDVideoView != null) {
            mVDVideoView.setOnProgressUpdateListener(mOnProgressUpdateListener);
            mVDVideoView.setOnPlayPausedListener(mOnVDPlayPausedListener);
            mVDVideoView.setOnSeekBarChangeListener(mOnVDSeekBarChangeListener);
            // With no caller-supplied completion listener the default depends on mode:
            // horizontal-only advances to the next video, and every other mode stops.
            if (mOnVDVideoCompletionListener == null) {
                if (mScreenMode == ScreenMode.SCREEN_MODE_HORIZONTAL_ONLY) {
                    mVDVideoView.setCompletionListener(getHorizontalCompletionListener());
                } else {
                    mVDVideoView.setCompletionListener(getCompletionListener());
                }
            } else {
                mVDVideoView.setCompletionListener(mOnVDVideoCompletionListener);
            }
            mVDVideoView.setOnShowHideControllerListener(mOnVDShowHideControllerListener);
        }
    }

    /**
     * 停止视频播放
     */
    public void stop() {
        // Unlike release, this keeps the video view and layout, so a later setVideoContainer with
        // the same mode and activity can reuse them. Order: flag and list first, portrait restored
        // if fullscreen, the view stopped, the parent container hidden, then the listener
        // notified.
        mIsVideoPlaying = false;

        if (mVideoInfoList != null) {
            mVideoInfoList.clear();
            mVideoInfoList = null;
        }
        if (mIsVideoFullScreen && mActivity != null) {
            // Forces portrait so leaving playback undoes the landscape fullscreen, and resets the
            // fullscreen flag with it.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsVideoFullScreen = false;
        }

        if (mVDVideoView != null) {
            mVDVideoView.stop();
        }
        if (mVDVideoViewLayout != null) {
            ViewGroup parent = (ViewGroup)mVDVideoViewLayout.getParent();
            if (parent != null) {
                // Hides the caller's container rather than detaching the layout; setVideoContainer
                // does not change that container's visibility.
                parent.setVisibility(View.GONE);
            }
        }
        if (mVideoLisener != null) {
            mVideoLisener.onVideoStop();
        }
    }

    private void clearListeners() {
        // Drops the stored listener references, so a later play would pass nulls unless new ones
        // are set; the body runs only while a view exists.
        if (mVDVideoView != null) {
            mOnProgressUpdateListener = null;
            mOnVDPlayPausedListener = null;
            mOnVDSeekBarChangeListener = null;
            mOnVDVideoCompletionListener = null;
            mOnVDShowHideControllerListener = null;
        }
    }

    /**
     * 释放视频播放器的所有资源，在生命周期onDestroy中调用
     */
    public void release() {
        // Same sequence as stop, except the view is released and its field nulled, so the next
        // setVideoContainer inflates a fresh one; the layout reference and activity are kept.
        mIsVideoPlaying = false;

        if (mVideoInfoList != null) {
            mVideoInfoList.clear();
            mVideoInfoList = null;
        }
        if (mIsVideoFullScreen && mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsVideoFullScreen = false;
        }
        if (mVDVideoView != null) {
            mVDVideoView.release(true);
            mVDVideoView = null;
        }
        if (mVDVideoViewLayout != null) {
            ViewGroup parent = (ViewGroup)mVDVideoViewLayout.getParent();
            if (parent != null) {
                parent.setVisibility(View.GONE);
            }
        }
        if (mVideoLisener != null) {
            mVideoLisener.onVideoStop();
        }
    }

    /**
     * 在生命周期onPause方法中调用
     */
    public void onActivityPause(Activity activity) {
        // Acts only while playing and only for the activity captured at setup; other activities
        // that share this helper are ignored.
        if (mIsVideoPlaying && mVDVideoView != null && mActivity != null) {
            if (activity == mActivity) {
                // 7: 播放器处于手动停止状态
                if (mVDVideoView.getPlayerStatus() == 7) {
                    mIsMannualStop = true;
                } else {
                    mIsMannualStop = false;
                }
                // The pause callback follows the view's own pause.
                mVDVideoView.onPause();
                if (mVideoLisener != null) {
                    mVideoLisener.onVideoPause();
                }
            }
        }
    }

    public void onActivityResume(Activity activity) {
        if (mIsVideoPlaying && mVDVideoView != null && mActivity != null) {
            if (activity == mActivity) {
                if (mVideoLisener != null) {
                    mVideoLisener.onVideoResume();
                }
                // The resume callback fires either way, but playback restarts only if the view was
                // not in the manual-stop status at pause time.
                if (!mIsMannualStop) {
                    mVDVideoView.onStartWithVideoResume();
                }
            }
        }
    }

    public int getCurrentIndex() {
        // Index tracked by the view's list; 0 when there is no view or list, the same value as the
        // first item.
        if (mVDVideoView != null) {
            if (mVDVideoView.getListInfo() != null) {
                return mVDVideoView.getListInfo().getIndex();
            }
        }
        return 0;
    }

    public void playNextHorizontal() {
        // Uses the length of a freshly built list; e.g. with three playable videos lastIndex is 2,
        // so at index 1 it calls play(2), which re-opens the whole list, and at index 2 it stops.
        if (mVideoInfoList == null || mVideoInfoList.isEmpty()) {
            SinaLog.e("mVideoInfoList is null or empty");
            return;
        }
        int curIndex = getCurrentIndex();
        int lastIndex = buildVDVideoListInfo().getVideoListSize() - 1;
        if (curIndex >= lastIndex) {
            stop();
        } else {
            play(curIndex + 1);
        }
    }

    public long getCurrentPositionOfVideo() {
        // Reads the position field stored on the view's current entry; 0 when the view, its list
        // or the current entry is missing.
        if (mVDVideoView != null) {
            if (mVDVideoView.getListInfo() != null) {
                if (mVDVideoView.getListInfo().getCurrInfo() != null) {
                    return mVDVideoView.getListInfo().getCurrInfo().mVideoPosition;
                }
            }
        }
        return 0;
    }

    /**
     * 在生命周期onDestroy方法中调用
     */
    public void onActivityDestroy(Activity activity) {
        // Only the owning activity triggers teardown: stored listeners and all player resources
        // are cleared, then this helper is taken out of the pool, so a later getPlayerInstance
        // with the same context builds a new one.
        if (mActivity != null) {
            if (activity == mActivity) {
                clearListeners();
                clearPlayerResource();
                // Looked up by value because the helper does not keep the context hash it was
                // stored under.
                int index = sVideoPlayerPool.indexOfValue(this);
                if (index >= 0) {
                    sVideoPlayerPool.removeAt(index);
                }
            }
        }
    }

    /**
     * 在退出app时调用，用于清空相关资源
     */
    public void onAppExit() {
        // Releases this helper's view and drops its references before the pool is emptied.
        clearPlayerResource();
        // 应用退出时，清空单例池
        sVideoPlayerPool.clear();
    }

    private void clearPlayerResource() {
        // Deepest teardown: releases the view, drops the layout, list, activity and listener, and
        // nulls the ad and middle-container references. Afterwards isInitOk is false, play fails
        // its activity check, and setVideoContainer must rebuild everything; no onVideoStop
        // callback is sent.
        if (mVDVideoView != null) {
            mVDVideoView.release(true);
            mVDVideoView = null;
        }
        if (mVDVideoViewLayout != null) {
            mVDVideoViewLayout = null;
        }
        if (mVideoInfoList != null) {
            mVideoInfoList.clear();
            mVideoInfoList = null;
        }
        mIsVideoPlaying = false;
        mActivity = null;
        mVideoLisener = null;
        if (mAdGroupLayoutH != null) {
            // AdGroupLayout.onDestroy only nulls its frame fields; the frame views stay inside the
            // discarded layout.
            mAdGroupLayoutH.onDestroy();
            mAdGroupLayoutH = null;
        }
        if (mAdGroupLayoutV != null) {
            mAdGroupLayoutV.onDestroy();
            mAdGroupLayoutV = null;
        }
        if (mMiddleContainerV != null) {
            mMiddleContainerV = null;
        }
        if (mMiddleContainerH != null) {
            mMiddleContainerH = null;
        }
        if (mMiddleImgH != null) {
            mMiddleImgH = null;
        }
        if (mMiddleImgV != null) {
            mMiddleImgV = null;
        }
    }

    /**
     * 横竖屏切换时调用, 目前只支持处理FullScreen
     */
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        // Handled only for the owning activity while a view exists; the method reacts to the new
        // orientation but does not request one.
        if (mVDVideoView != null && mActivity != null && mActivity == activity) {
            boolean isPortraitTranslucent;
            // From KitKat on, portrait translucency follows the window flags captured when the
            // view was built; below that the value is irrelevant because
            // switchTranslucentStatusBar returns early.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                isPortraitTranslucent = (mAttrFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
            } else {
                isPortraitTranslucent = true;
            }
            // Landscape makes the status bar opaque, marks the view fullscreen and refreshes the
            // landscape author widget; any other orientation restores the saved translucency and
            // refreshes the portrait one.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                switchTranslucentStatusBar(activity, false);
                mIsVideoFullScreen = true;
                mVDVideoView.setIsFullScreen(true);
                updateAuthorView(mAuthorViewH);
            } else {
                switchTranslucentStatusBar(activity, isPortraitTranslucent);
                mIsVideoFullScreen = false;
                mVDVideoView.setIsFullScreen(false);
                updateAuthorView(mAuthorViewV);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void switchTranslucentStatusBar(Activity activity, boolean isTranslucent) {
        // Returns for a null activity and for API levels before KitKat, where
        // FLAG_TRANSLUCENT_STATUS is not available.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (isTranslucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 在生命周期的onKeyDown方法中调用
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returns the view's result so the activity can tell whether the key was consumed; false
        // when nothing is set up or the activity is not the owner.
        if (mVDVideoView != null && mActivity != null) {
            if (activity == mActivity) {
                return mVDVideoView.onVDKeyDown(keyCode, event);
            }
        }
        return false;
    }

    /**
     * 在生命周期onStop方法中调用
     */
    public void onActivityStop(Activity activity) {
        // Forwarded only while playing and only for the owning activity.
        if (mIsVideoPlaying && mActivity != null && activity == mActivity && mVDVideoView != null) {
            mVDVideoView.onStop();
        }
    }

    public boolean isLive() {
        return mIsLive;
    }

    public boolean isFullScreen() {
        return mIsVideoFullScreen;
    }

    public SinaMediaVideoInfo getCurrentVideoInfo() {
        // Maps the view's current entry back to the caller's object through the URL match in
        // getSinaVideoInfo; null when there is no view, no entry or no match, which includes any
        // time after stop cleared the list.
        if (mVDVideoView != null) {
            if (mVDVideoView.getListInfo() != null) {
                if (mVDVideoView.getListInfo().getVideoListSize() >= 1) {
                    return getSinaVideoInfo(mVDVideoView.getListInfo().getCurrInfo());
                }
            }
        }
        return null;
    }

    public void setOnShareListener(View.OnClickListener onShareListener) {
        mOnShareListener = onShareListener;
    }

    public void setAdData(final VideoArticle.VideoArticleItem videoArticleItem) {
        mVideoArticleItem = videoArticleItem;
    }

    public void setOnDetailListener(View.OnClickListener onDetailListener) {
        mOnDetailListener = onDetailListener;
    }

    public void setOnCloseListener(View.OnClickListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public void setAuthorInfo(String programId, String authorName, String authorImgUrl) {
        // Read when the view is built and on each orientation change; all three must be non-blank
        // for the author widget to appear.
        this.mPprogramId = programId;
        this.mAuthorName = authorName;
        this.mAuthorImgUrl = authorImgUrl;
    }

    /**
     * 在同一个屏幕模式下会复用VDVideoView, 否则重新创建VDVideoView
     */
    private void initVDViewsByScreenMode(Activity activity, ScreenMode screenMode) {
        // Reuse requires the same mode, an existing view and the same activity instance; any
        // difference rebuilds, e.g. switching from SWITCH to LIVE_SWITCH in one activity releases
        // the old view and inflates the live layout.
        if (mScreenMode == screenMode && mVDVideoView != null && mActivity != null && mActivity == activity) {
            SinaLog.d("VDVideoView is ininititialized and screen mode does not change.");
            return;
        }

        // 需要重新创建VDVideoView
        if (mVDVideoView != null) {
            // The previous view is released before the new layout replaces the fields.
            mVDVideoView.release(true);
        }
        mActivity = activity;
        // Read before inflation, so it records the activity's own window flags for later
        // restoration in portrait.
        mAttrFlags = mActivity.getWindow().getAttributes().flags;
        // UNKNOWN and any other unmatched value fall back to the switch layout.
        switch (screenMode) {
            case SCREEN_MODE_HORIZONTAL_ONLY:
                initHorizontalScreenMode();
                break;
            case SCREEN_MODE_SWITCH:
                initSwitchScreenMode();
                break;
            case SCREEN_MODE_LIVE_SWITCH:
                initLiveSwitchScreenMode();
                break;
            case SCREEN_MODE_VERTICAL_MUTE:
                initVerticalMuteMode();
                break;

            case SCREEN_MODE_VERTICAL_NO_COUNTDOWN:
                initVerticalNoCountDown();
                break;

            default:
                initSwitchScreenMode();
                break;
        }
        // Post-inflation wiring runs only if a layout exists; cover, share, close, author and
        // widget resources are bound from the helper's current state, so their setters must be
        // called before setVideoContainer.
        if (mVDVideoViewLayout != null) {
            initCoverImg();
            initShareBtn();
            initCloseBtn();
            initAuthorView();
            initResources();
        }
    }

    /**
     * 初始化静音播放模式下的悬浮广告容器
     */
    private void initMuteVideoAd() {
        if (mVDVideoViewLayout != null) {
            /** 悬浮广告 **/
            mSettledMuteAdContainer = (FrameLayout) mVDVideoViewLayout.findViewById(
                    R.id.video_mute_v_ad_bottom_right_settled);
            if (mOnDetailListener != null) {
                // 悬浮广告支持点击详情页
                mSettledMuteAdContainer.setOnClickListener(mOnDetailListener);
            }
        }
    }

    /* 查找封面ImageView */
    private void initCoverImg() {
        if (mVDVideoViewLayout != null) {
            // Leaves mCover null if the layout has no view with this id, which turns
            // updateCoverImg into a no-op.
            mCover = (ImageView) mVDVideoViewLayout.findViewById(R.id.cover);
        }
    }

    /* 设置封面图片 */
    private void updateCoverImg(VideoContainerParams params) {
        // Three cases: a blank URL clears the image, the LIVE_COVER_IMG_DEFAULT sentinel shows a
        // bundled drawable, and any other URL is loaded through Glide with the caller's scale type
        // and centre crop after the old bitmap is cleared, so a previous cover does not remain
        // while loading.
        if (mCover != null) {
            if (TextUtils.isEmptyOrBlank(mCoverUrl)) {
                mCover.setImageBitmap(null);
            } else if (mCoverUrl.equals(LIVE_COVER_IMG_DEFAULT)) {
                mCover.setImageResource(R.drawable.live_defaultdiagram_bg);
            } else {
                mCover.setScaleType(params.getScaleType());
                params.getActivity();
                mCover.setImageBitmap(null);
                Glide.with(mActivity).load(mCoverUrl).asBitmap().centerCrop().into(mCover);
            }
        }
    }

    /* 初始化广告加载容器 */
    private void initVideoAd() {
        if (mVDVideoViewLayout != null) {
            ImageView mOnPauseIconV = (ImageView) mVDVideoViewLayout.findViewById(R.id.v_on_pause_icon);
            if (mOnPauseIconV != null) {
                mOnPauseIconV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity != null) {
                            vPlayButton.performClick();
                        }
                    }
                });
            }
            ImageView mOnPauseIconH = (ImageView) mVDVideoViewLayout.findViewById(R.id.h_on_pause_icon);
            if (mOnPauseIconH != null) {
                mOnPauseIconH.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity != null) {
                            hPlayButton.performClick();
                        }
                    }
                });
            }

            if (mAdGroupLayoutV == null) {
                mAdGroupLayoutV = new AdGroupLayout();
                mAdGroupLayoutV.topLeftLayout = (FrameLayout)mVDVideoViewLayout
                        .findViewById(R.id.video_v_ad_top_left);
                mAdGroupLayoutV.topRightLayout = (FrameLayout)mVDVideoViewLayout
                        .findViewById(R.id.video_v_ad_top_right);
                mAdGroupLayoutV.bottomLeftLayout = (FrameLayout)mVDVideoViewLayout
                        .findViewById(R.id.video_v_ad_bottom_left);
                mAdGroupLayoutV.bottomRightLayout = (FrameLayout)mVDVideoViewLayout
                        .findViewById(R.id.video_v_ad_bottom_right);
                mAdGroupLayoutV.bottomRightSettledLayout = (FrameLayout) mVDVideoViewLayout
                        .findViewById(R.id.video_v_ad_bottom_right_settled);
            }
            if (mAdGroupLayoutH == null) {
                mAdGroupLayoutH = new AdGroupLayout();
                mAdGroupLayoutH.topLeftLayout = (FrameLayout)mVDVideoViewLayout
                        .findViewById(R.id.video_h_ad_top_left);
                mAdGroupLayoutH.topRightLayout = (FrameLayout)mVDVideoViewLayout
                        .findViewById(R.id.video_h_ad_top_right);
                mAdGroupLayoutH.bottomLeftLayout = (FrameLayout)mVDVideoViewLayout
                        .findViewById(R.id.video_h_ad_bottom_left);
                mAdGroupLayoutH.bottomRightLayout = (FrameLayout)mVDVideoViewLayout
                        .findViewById(R.id.video_h_ad_bottom_right);
                mAdGroupLayoutH.bottomRightSettledLayout = (FrameLayout) mVDVideoViewLayout
                        .findViewById(R.id.video_h_ad_bottom_right_settled);
            }

            if (mMiddleContainerV == null) {
                mMiddleContainerV = mVDVideoViewLayout.findViewById(R.id.middle_ad_container_v);
            }
            if (mMiddleContainerH == null) {
                mMiddleContainerH = mVDVideoViewLayout.findViewById(R.id.middle_ad_container_h);
            }
            if (mMiddleImgV == null) {
                mMiddleImgV = (ImageView)mVDVideoViewLayout.findViewById(R.id.ad_middle_img_v);
            }
            if (mMiddleImgH == null) {
                mMiddleImgH = (ImageView)mVDVideoViewLayout.findViewById(R.id.ad_middle_img_h);
            }
            if (mMiddleCancelViewV == null) {
                mMiddleCancelViewV = mVDVideoViewLayout.findViewById(R.id.ad_middle_cancel_img_v);
            }
            if (mMiddleCancelViewV != null) {
                mMiddleCancelViewV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMiddleContainerV != null) {
                            mMiddleContainerV.setVisibility(View.GONE);
                        }
                    }
                });
            }
            if (mMiddleCancelViewH == null) {
                mMiddleCancelViewH = mVDVideoViewLayout.findViewById(R.id.ad_middle_cancel_img_h);
            }
            if (mMiddleCancelViewH != null) {
                mMiddleCancelViewH.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMiddleContainerH != null) {
                            mMiddleContainerH.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    private void resetAdContainer() {
        if (mMiddleContainerH != null) {
            mMiddleContainerH.setVisibility(View.GONE);
        }
        if (mMiddleContainerV != null) {
            mMiddleContainerV.setVisibility(View.GONE);
        }
        for (int action = AdLocationCode.topLeftCorner; action <= AdLocationCode.bottomRightCorner; action++) {
            ContainerStyle adContainer = getAdContainer(action);
            if (adContainer != null) {
                adContainer.containerH.removeAllViews();
                adContainer.containerV.removeAllViews();
            }
        }
        ContainerStyle settledADContainer = getSettledADContainer();
        if (settledADContainer != null) {
            settledADContainer.containerV.removeAllViews();
            settledADContainer.containerH.removeAllViews();
        }
        if (mSettledMuteAdContainer != null) {
            mSettledMuteAdContainer.removeAllViews();
        }
    }

    private void updateAllAdView() {

    }

    private void showMuteSettledAdView() {
        
    }


    private void showFourCornerAdView(int action) {

    }

    private void remeasureVDVideoViewLayout() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)Util.getScreenWidth(),
                View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (mVDVideoViewLayout != null) {
            mVDVideoViewLayout.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /* 初始化播放容器：静音竖屏播放模式 */
    private void initVerticalMuteMode() {
        // The mode is recorded before inflation, so it reflects the requested mode even if
        // inflation throws; any exception is swallowed and setVideoContainer's null check on the
        // layout then ends setup.
        mScreenMode = ScreenMode.SCREEN_MODE_VERTICAL_MUTE;
        try {
            // Inflated with a null parent so the root can later be attached to whichever container
            // setVideoContainer receives.
            mVDVideoViewLayout = LayoutInflater.from(mActivity).inflate(
                    R.layout.vw_sina_video_mute_layout, null);
            mVDVideoView = (VDVideoView)mVDVideoViewLayout.findViewById(R.id.video_view);
            // Hands the layout root to the view as its container.
            mVDVideoView.setVDVideoViewContainer((ViewGroup)mVDVideoViewLayout);
        } catch (Exception e) {
        }
    }

    /* 初始化播放容器：无倒计时的竖屏播放模式 */
    private void initVerticalNoCountDown() {
        mScreenMode = ScreenMode.SCREEN_MODE_VERTICAL_NO_COUNTDOWN;
        try {
            mVDVideoViewLayout = LayoutInflater.from(mActivity).inflate(R.layout.vw_sina_video_mute_layout, null);
            mVDVideoView = (VDVideoView)mVDVideoViewLayout.findViewById(R.id.video_view);
            mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoViewLayout);
            // Same layout as the mute mode, with the countdown element hidden.
            mVDVideoViewLayout.findViewById(R.id.ll_countdown_wave).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    private void initSwitchScreenMode() {
        mScreenMode = ScreenMode.SCREEN_MODE_SWITCH;
        try {
            // Also the layout used for UNKNOWN or unmatched modes through the default branch.
            mVDVideoViewLayout = LayoutInflater.from(mActivity).inflate(R.layout.vw_sina_video_layout, null);
            mVDVideoView = (VDVideoView)mVDVideoViewLayout.findViewById(R.id.video_view);
            mVDVideoView.setVDVideoViewContainer((ViewGroup)mVDVideoViewLayout);
        } catch (Exception e) {
        }
    }

    private void initHorizontalScreenMode() {
        mScreenMode = ScreenMode.SCREEN_MODE_HORIZONTAL_ONLY;
        try {
            mVDVideoViewLayout = LayoutInflater.from(mActivity).inflate(
                    R.layout.vw_sina_video_layout_horizontal_only, null);
            mVDVideoView = (VDVideoView)mVDVideoViewLayout.findViewById(R.id.video_view);
            mVDVideoView.setVDVideoViewContainer((ViewGroup)mVDVideoViewLayout);
        } catch (Exception e) {
        }
    }

    private void initLiveSwitchScreenMode() {
        mScreenMode = ScreenMode.SCREEN_MODE_LIVE_SWITCH;
        try {
            // Live mode has its own layout; the live flag itself is set separately from the params
            // in setVideoContainer.
            mVDVideoViewLayout = LayoutInflater.from(mActivity).inflate(R.layout.vw_sina_live_video_layout, null);
            mVDVideoView = (VDVideoView)mVDVideoViewLayout.findViewById(R.id.video_view);
            mVDVideoView.setVDVideoViewContainer((ViewGroup)mVDVideoViewLayout);

        } catch (Exception e) {
        }
    }

    private void initShareBtn() {
        // Share button visibility follows whether a share listener was set before the view was
        // built; a layout without this button is left untouched.
        if (mVDVideoViewLayout != null) {
            View shareBtn = mVDVideoViewLayout.findViewById(R.id.btn_video_share);
            if (shareBtn != null) {
                if (mOnShareListener != null) {
                    shareBtn.setVisibility(View.VISIBLE);
                    shareBtn.setOnClickListener(mOnShareListener);
                } else {
                    shareBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showMiddleParseImg() {
    }

    private ContainerStyle getAdContainer(int location) {
        if (mVDVideoViewLayout == null || mAdGroupLayoutH == null || mAdGroupLayoutV == null) {
            return null;
        }
        ContainerStyle containerStyle = new ContainerStyle();
        switch (location) {
            case AdLocationCode.topLeftCorner:
                containerStyle.containerH = mAdGroupLayoutH.topLeftLayout;
                containerStyle.containerV = mAdGroupLayoutV.topLeftLayout;
                break;
            case AdLocationCode.topRightCorner:
                containerStyle.containerH = mAdGroupLayoutH.topRightLayout;
                containerStyle.containerV = mAdGroupLayoutV.topRightLayout;
                break;
            case AdLocationCode.bottomLeftCorner:
                containerStyle.containerH = mAdGroupLayoutH.bottomLeftLayout;
                containerStyle.containerV = mAdGroupLayoutV.bottomLeftLayout;
                break;
            case AdLocationCode.bottomRightCorner:
                containerStyle.containerH = mAdGroupLayoutH.bottomRightLayout;
                containerStyle.containerV = mAdGroupLayoutV.bottomRightLayout;
                break;

            default:
                break;
        }
        return containerStyle;
    }

    private ContainerStyle getSettledADContainer() {
        if (mVDVideoViewLayout == null || mAdGroupLayoutH == null || mAdGroupLayoutV == null) {
            return null;
        }
        ContainerStyle containerStyle = new ContainerStyle();
        containerStyle.containerH = mAdGroupLayoutH.bottomRightSettledLayout;
        containerStyle.containerV = mAdGroupLayoutV.bottomRightSettledLayout;
        return containerStyle;
    }

    private void initCloseBtn() {
        // Close button is shown and wired only when a close listener was set before the view was
        // built; otherwise it is hidden.
        if (mVDVideoViewLayout != null) {
            TextView closeBtn = (TextView)mVDVideoViewLayout
                    .findViewById(R.id.default_play_control_close);
            if (closeBtn != null) {
                if (mOnCloseListener != null) {
                    closeBtn.setVisibility(View.VISIBLE);
                    closeBtn.setOnClickListener(mOnCloseListener);
                } else {
                    closeBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initAuthorView() {
        // Both widgets are looked up and updated on build; a layout lacking one yields null, which
        // updateAuthorView ignores.
        if (mVDVideoViewLayout != null) {
            mAuthorViewH = mVDVideoViewLayout.findViewById(R.id.h_author);
            mAuthorViewV = mVDVideoViewLayout.findViewById(R.id.v_author);
            updateAuthorView(mAuthorViewH);
            updateAuthorView(mAuthorViewV);
        }
    }

    private void updateAuthorView(View authorView) {
        if (authorView == null) {
            return;
        }
        // Hides the widget unless name, image URL and program id are all non-blank.
        if (TextUtils.isEmptyOrBlank(mAuthorName) || TextUtils.isEmptyOrBlank(mAuthorImgUrl)
                || TextUtils.isEmptyOrBlank(mPprogramId)) {
            authorView.setVisibility(View.GONE);
            return;
        }
        authorView.setVisibility(View.VISIBLE);
        // A widget implementing ISetWidgetAuthor receives the name, a new ImageView padded by 2 dp
        // into which Glide loads the profile image, and then startAutoUpdateCount with two empty
        // strings and the program id; other view types are only made visible. A new ImageView is
        // created on every call, including each orientation change.
        if (ISetWidgetAuthor.class.isInstance(authorView)) {
            ISetWidgetAuthor authorLayout = ISetWidgetAuthor.class.cast(authorView);
            authorLayout.setName(mAuthorName);
            ImageView authorImg = new ImageView(mActivity);
            int padding = DensityUtils.dip2px(2);
            authorImg.setPadding(padding, padding, padding, padding);
            Glide.with(mActivity).load(mAuthorImgUrl).asBitmap().into(authorImg);
            authorLayout.setProfileView(authorImg);
            authorLayout.startAutoUpdateCount("", "", mPprogramId);
        }
    }

    private void initResources() {
        // Pushes app drawables and colours into SDK widgets that implement the setter interfaces;
        // missing views or views of other types are skipped by the helpers below. It also stores
        // the two play buttons.
        if (mVDVideoViewLayout != null) {
            View backButton = mVDVideoViewLayout.findViewById(R.id.h_back_button);
            setDrawableResource(backButton, R.drawable.sn_play_ctrl_unfullscreen);

            View fullScreenButton = mVDVideoViewLayout.findViewById(R.id.v_full_screen_button);
            setDrawableResource(fullScreenButton, R.drawable.sn_play_ctrl_fullscreen);

            vPlayButton = mVDVideoViewLayout.findViewById(R.id.v_play_button);
            // Play buttons receive two drawables, the progress indicator three and the seek bars
            // two, each passed as one varargs array to the widget.
            setDrawableResource(vPlayButton, R.drawable.ic_list_item_video_sdk_pause,
                    R.drawable.ic_list_item_video_sdk_play);

            hPlayButton = mVDVideoViewLayout.findViewById(R.id.h_play_button);
            setDrawableResource(hPlayButton, R.drawable.ic_list_item_video_sdk_pause,
                    R.drawable.ic_list_item_video_sdk_play);

            View progressIndicator = mVDVideoViewLayout.findViewById(R.id.h_progress_indicator);
            setDrawableResource(progressIndicator, R.drawable.sn_play_ctrl_play,
                    R.drawable.sn_play_ctrl_seek_forward, R.drawable.sn_play_ctrl_seek_backward);

            View vPlaySeekBar = mVDVideoViewLayout.findViewById(R.id.v_play_seekbar);
            setDrawableResource(vPlaySeekBar, R.drawable.sn_play_seekbar_color_bg,
                    R.drawable.sn_play_seekbar_single_color_bg);
            View hPlaySeekBar = mVDVideoViewLayout.findViewById(R.id.h_play_seekbar);
            setDrawableResource(hPlaySeekBar, R.drawable.sn_play_seekbar_color_bg,
                    R.drawable.sn_play_seekbar_single_color_bg);

            View vTipLayout = mVDVideoViewLayout.findViewById(R.id.v_tip_layout);
            setColor(vTipLayout, R.color.sina_red);
            View hTipLayout = mVDVideoViewLayout.findViewById(R.id.h_tip_layout);
            setColor(hTipLayout, R.color.sina_red);

            View vBottomColorBar = mVDVideoViewLayout.findViewById(R.id.v_bottom_colorbar);
            setColor(vBottomColorBar, R.color.video_progress_indicate_bg);
            View hBottomColorBar = mVDVideoViewLayout.findViewById(R.id.h_bottom_colorbar);
            setColor(hBottomColorBar, R.color.video_progress_indicate_bg);
        }
    }

    private void setDrawableResource(View v, int... drawablsIds) {
        // isInstance is false for null, so a view missing from the layout is skipped without a
        // separate null check.
        if (ISetWidgetDrawable.class.isInstance(v)) {
            ISetWidgetDrawable.class.cast(v).setDrawableResource(drawablsIds);
        }
    }
    private void setColor(View v, int... colors) {
        // Each colour id is resolved through the view's resources before being passed on;
        // initResources passes a single id, so this is one setColor call per view.
        if (ISetWidgetColor.class.isInstance(v)) {
            for (int color : colors) {
                ISetWidgetColor.class.cast(v).setColor(v.getResources().getColor(color));
            }
        }
    }

    /**
     * The five ad frames for one orientation, filled from the layout; onDestroy drops the
     * references without touching the views.
     */
    class AdGroupLayout {
        FrameLayout topLeftLayout;
        FrameLayout topRightLayout;
        FrameLayout bottomLeftLayout;
        FrameLayout bottomRightLayout;
        FrameLayout bottomRightSettledLayout;

        public void onDestroy() {
            topLeftLayout= null;
            topRightLayout= null;
            bottomLeftLayout= null;
            bottomRightLayout= null;
            bottomRightSettledLayout= null;
        }
    }

    /**
     * Pairs the landscape and portrait frame for one ad position.
     */
    class ContainerStyle {
        FrameLayout containerH;
        FrameLayout containerV;
    }

    /**
     * Selects the layout in initVDViewsByScreenMode; UNKNOWN is only the initial value and is
     * built as SWITCH.
     */
    public enum ScreenMode {
        SCREEN_MODE_UNKNOWN,
        SCREEN_MODE_SWITCH,
        SCREEN_MODE_HORIZONTAL_ONLY,
        SCREEN_MODE_VERTICAL_MUTE,
        SCREEN_MODE_LIVE_SWITCH,
        SCREEN_MODE_VERTICAL_NO_COUNTDOWN
    }

    private int getVideoIndex(VDVideoInfo vdVideoInfo) {
        if (mVideoInfoList != null && mVideoInfoList.size() >= 1) {
            for (int i = 0; i < mVideoInfoList.size(); i++) {
                if (vdVideoInfo.mPlayUrl.contains(mVideoInfoList.get(i).videoUrl)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    private SinaMediaVideoInfo getSinaVideoInfo(VDVideoInfo vdVideoInfo) {
        // Matches by substring because played URLs carry appended statistics parameters; e.g. a
        // source URL u played as u?uid=…&preload=0 still matches. The first match wins, and an
        // exception from a null URL is caught per entry, logged in debug mode, and the search
        // continues.
        SinaMediaVideoInfo sinaVideoInfo = null;
        if (mVideoInfoList != null && mVideoInfoList.size() >= 1) {
            for (SinaMediaVideoInfo sinaMediaVideoInfo : mVideoInfoList) {
                try {
                    if (vdVideoInfo.mPlayUrl.contains(sinaMediaVideoInfo.videoUrl)) {
                        sinaVideoInfo = sinaMediaVideoInfo;
                        break;
                    }
                } catch (Exception e) {
                    printListInfo();
                }
            }
        }
        return sinaVideoInfo;
    }

    private void printListInfo() {
        // Serialises the view's list to JSON through GsonHelper and logs it, only in debug mode.
        if (mVDVideoView != null) {
            if (DebugConfig.getInstance().isDebugMode()) { // 只在调试模式下打印
                VDVideoListInfo listInfo = mVDVideoView.getListInfo();
                String json = GsonHelper.toString(listInfo);
                SinaLog.e("vdVideoInfo.mPlayUrl is null, listInfo is: %s", json);
            }
        }
    }

    private VDVideoListInfo buildVDVideoListInfo() {
        VDVideoListInfo vdVideoListInfo = null;
        // Returns null for a null or empty source list; otherwise a new list that can still be
        // empty if every entry lacks a URL.
        if (mVideoInfoList != null && mVideoInfoList.size() >= 1) {
            vdVideoListInfo = new VDVideoListInfo();
            for (SinaMediaVideoInfo sinaVideoInfo : mVideoInfoList) {
                VDVideoInfo vdVideoInfo = new VDVideoInfo();
                vdVideoInfo.mTitle = sinaVideoInfo.videoTitle;
                vdVideoInfo.mUrlKey = sinaVideoInfo.vPreBufferId;

                String videoUrl = sinaVideoInfo.videoUrl;
                // Entries without a URL are skipped entirely, so positions in the SDK list can
                // differ from positions in mVideoInfoList; play's index refers to the SDK list.
                if (TextUtils.isEmpty(videoUrl)) {
                    SinaLog.e("Video url is empty!");
                    continue;
                }
                videoUrl = appendStatisticParams(videoUrl);

                vdVideoInfo.mPlayUrl = videoUrl;
                vdVideoInfo.mIsLive = sinaVideoInfo.isLive;
                // A live entry with a non-blank id uses it as both program id and video id. Any
                // other entry, including a live one with a blank id, takes its video id from the
                // pre-buffer id, then the video id, then the news id, and is marked unparsed.
                if (sinaVideoInfo.isLive && !TextUtils.isEmptyOrBlank(sinaVideoInfo.videoId)) { // 直播流
                    vdVideoInfo.mVMSProgram_id = sinaVideoInfo.videoId;
                    vdVideoInfo.mVideoId = sinaVideoInfo.videoId;
                } else { // 非直播流
                    if (!TextUtils.isEmptyOrBlank(sinaVideoInfo.vPreBufferId)) {
                        vdVideoInfo.mVideoId = sinaVideoInfo.vPreBufferId;
                    } else if (!TextUtils.isEmptyOrBlank(sinaVideoInfo.videoId)) {
                        vdVideoInfo.mVideoId = sinaVideoInfo.videoId;
                    } else {
                        vdVideoInfo.mVideoId = sinaVideoInfo.newsId;
                    }
                    vdVideoInfo.mIsParsed = false;
                }
                vdVideoInfo.mPsrx.put("videoEditChannel", sinaVideoInfo.vEditChannel);
                vdVideoInfo.mPsrx.put("videosource", sinaVideoInfo.vVideoSource);

                // Ad-category items report an empty link; every other item reports its news link.
                if (!TextUtils.isEmptyOrBlank(sinaVideoInfo.category)
                        && NewsItemInfoHelper.isAdCategory(sinaVideoInfo.category)) {
                    vdVideoInfo.mPsrx.put("videoUrl", "");
                } else {
                    vdVideoInfo.mPsrx.put("videoUrl", sinaVideoInfo.newsLink);
                }

                // uuid is stored as is unless null; the author field additionally treats a blank
                // uuid as empty.
                if (sinaVideoInfo.uuid != null) {
                    vdVideoInfo.mPsrx.put("uuid", sinaVideoInfo.uuid);
                } else {
                    vdVideoInfo.mPsrx.put("uuid", "");
                }

                if (!TextUtils.isEmptyOrBlank(sinaVideoInfo.uuid)) {
                    vdVideoInfo.mPsrx.put("author", sinaVideoInfo.uuid);
                } else {
                    vdVideoInfo.mPsrx.put("author", "");
                }

                vdVideoInfo.mPsrc = sinaVideoInfo.getPsrc();
                vdVideoListInfo.addVideoInfo(vdVideoInfo);
            }
        }
        return vdVideoListInfo;
    }

    private String appendStatisticParams(String originalUrl) {
        // Appends uid and preload=0 after ? or &, depending on whether a query is already present;
        // e.g. a.mp4 becomes a.mp4?uid=<id>&preload=0 and a.mp4?x=1 becomes
        // a.mp4?x=1&uid=<id>&preload=0. Blank input is returned unchanged. startBufferVideos marks
        // its URLs with preload=1 instead.
        if (!TextUtils.isEmptyOrBlank(originalUrl)) {
            StringBuilder sb = new StringBuilder(originalUrl);
            if (!originalUrl.contains("?")) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append("uid=").append(
                    DeviceUtil.getTheOnlyIdentity());
            sb.append("&preload=0");
            originalUrl = sb.toString();
        }
        return originalUrl;
    }

    /**
     * 开启缓存
     * 
     * @param bufferVideos
     *            待缓存的视频（key, url）
     */
    public void startBufferVideos(List<PreBufferVideoBean> bufferVideos) {
        if (!PRE_BUFFER_SWITCH) {
            SinaLog.i("Pre buffer switch is closed.");
            return;
        }

        // Buffering runs only on a Wi-Fi connection; on any other network the call returns without
        // logging.
        if (Reachability.isWiFiConnected(SinaMediaApplication.getAppContext())) {
            if (bufferVideos == null || bufferVideos.isEmpty()) {
                return;
            }

            // Retries obtaining the downloader, since the constructor's attempt may have found
            // none.
            if (mVideoPreDownload == null) {
                initPreBuffer();
            }

            if (mVideoPreDownload == null) {
                SinaLog.e("initPreBuffer failed");
                return;
            }

            for (PreBufferVideoBean bean : bufferVideos) {
                String videoId = bean.getKey();
                String videoUrl = bean.getUrl();
                // Marks buffered requests with preload=1; e.g. b.mp4 is queued as b.mp4?preload=1
                // and b.mp4?x=1 as b.mp4?x=1&preload=1.
                if (!videoUrl.contains("?")) {
                    videoUrl = videoUrl + "?preload=1";
                } else {
                    videoUrl = videoUrl + "&preload=1";
                }
                // 判断是否已经添加过
                if (!videoUrl.equals(mBufferVideoMap.get(videoId))) {
                    // The preceding map get also refreshes the key's recency, so keys submitted
                    // again are less likely to be evicted; a changed URL for a known key is queued
                    // again and replaces the stored one.
                    mVideoPreDownload.addDownloadUrl(videoId, videoUrl);
                    mBufferVideoMap.put(videoId, videoUrl);
                    SinaLog.i("addUrl key=%s, url=%s", videoId, videoUrl);
                }
            }
            // The logged size never exceeds PRE_BUFFER_MAX_COUNT because of the map's eviction
            // rule.
            SinaLog.d("startBuffer size=%s", mBufferVideoMap.size());
        }
    }

    /**
     * 重新开启缓存
     * 
     * @param bufferVideos
     */
    public void restartBufferVideos(List<PreBufferVideoBean> bufferVideos) {
        if (PRE_BUFFER_SWITCH) {
            // Clearing the local record first means every bean is queued again even if identical
            // to an earlier submission; the downloader's own queue is not emptied here, unlike in
            // stopBufferVideo.
            SinaLog.w("重新开始缓冲");
            if (mBufferVideoMap != null) {
                mBufferVideoMap.clear();
            }
            startBufferVideos(bufferVideos);
        } else {
            SinaLog.i("Pre buffer switch is closed.");
        }
    }

    /**
     * 停止缓存
     */
    public void stopBufferVideo() {
        if (PRE_BUFFER_SWITCH) {
            // Empties both the downloader's queue and the local record, so a later
            // startBufferVideos queues every bean again.
            if (mVideoPreDownload != null) {
                mVideoPreDownload.removeAll();
            }
            if (mBufferVideoMap != null) {
                mBufferVideoMap.clear();
            }
        } else {
            SinaLog.i("Pre buffer switch is closed.");
        }
    }

    public int getCurrentPageHashCode() {
        // Returns the captured activity's hash, which equals this helper's pool key when it was
        // obtained with that activity; 0 when no activity is held, e.g. after clearPlayerResource.
        if (mActivity == null) {
            return 0;
        }
        return mActivity.hashCode();
    }
}
