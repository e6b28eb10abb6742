/*
 * Wraps a video player whose real implementation, an IVDVideoView core, comes from a dynamically
 * loaded plugin, and forwards each public call to that core. Construction fetches a process-wide
 * proxy from PluginManager when none is cached, asks it for a core and attaches the core's root
 * view as a child of this layout. Callers register listeners, open a single video or a list, play
 * by group index and relay the host activity's lifecycle callbacks, all of which pass straight
 * through. Without a proxy the core stays null: actions become no-ops and queries return false, -1
 * or a fresh VDVideoListInfo, while getReadyPlugin still reports plugin readiness directly.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.sinavideo.coreplayer.IVDVideoView;
import com.sina.sinavideo.dynamicload.DLProxyVDVideoView;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnProgressUpdateListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDPlayPausedListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDPlayerTypeSwitchListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDSeekBarChangeListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDShowHideControllerListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideo2AudioListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoCompletionListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoErrorListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoFrameADListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoInfoListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoInsertADEndListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoInsertADListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoPlayerChangeListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoPlaylistListener;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDVideoPreparedListener;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.List;

public class VDVideoView extends FrameLayout {
    /**
     * Shared across all instances and set by the first constructor that gets a non-null proxy;
     * while it stays null, each new instance repeats the PluginManager lookup.
     */
    private static DLProxyVDVideoView StaticProxy=null;
    /**
     * Null whenever no proxy existed at construction time, and never reassigned afterwards; every
     * method null-checks it instead of failing.
     */
    private IVDVideoView core=null;
    private final String TAG = "VDVideoView";
    private Context mContext = null;
    public VDVideoView(Context context) {
        super(context);
        if (StaticProxy==null) StaticProxy= PluginManager.getInstance(context).getDLProxyVDVideoView();
        if (StaticProxy!=null)
        {
            core = StaticProxy.createRemoteInstance(context);
            // The core's root view becomes this layout's child; without this step the player
            // content would not appear inside this view.
            addView(core.getRootView());
        }
    }

    public VDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (StaticProxy==null) StaticProxy= PluginManager.getInstance(context).getDLProxyVDVideoView();
        if (StaticProxy!=null)
        {
            // Same lookup as the one-argument constructor, passing the inflation attributes on to
            // the core.
            core = StaticProxy.createRemoteInstance(context, attrs);
            addView(core.getRootView());
        }
    }

    public VDVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (StaticProxy==null) StaticProxy= PluginManager.getInstance(context).getDLProxyVDVideoView();
        if (StaticProxy!=null)
        {
            // defStyle goes both to the FrameLayout superclass and, unchanged, to the core.
            core = StaticProxy.createRemoteInstance(context, attrs, defStyle);
            addView(core.getRootView());
        }
    }


    /**
     * init and initVideo only delegate; any required order between them and open or play is left
     * to the core, not enforced here.
     */
    public  void init() {
        if (core != null) {
            core.init();
        }
    }
    public  void initVideo()
    {
        if (core != null) {
            core.initVideo();
        }
    }
    public void setVDVideoViewContainer(ViewGroup parent) {
        if (core != null) {
            core.setVDVideoViewContainer(parent);
        }
    }
    /**
     * No listener is stored in this class, so a listener set while there is no core is dropped and
     * never handed over later, because core is assigned only in the constructors.
     */
    public void setFrameADListener(final OnVDVideoFrameADListener event) {
        if (core != null) {
            core.setFrameADListener(event);
        }
    }
    public void setInsertADListener(final OnVDVideoInsertADListener event) {
        if (core != null) {
            core.setInsertADListener(event);
        }
    }

    public void setPlaylistListener(final OnVDVideoPlaylistListener event) {
        if (core != null) {
            core.setPlaylistListener(event);

        }
    }
    public void setPlayerChangeListener(final OnVDVideoPlayerChangeListener event) {
        if (core != null) {
            core.setPlayerChangeListener(event);
        }
    }
    public void setOnVDPlayerTypeSwitchListener(final OnVDPlayerTypeSwitchListener event) {
        if (core != null) {
            core.setOnVDPlayerTypeSwitchListener(event);
        }
    }
    public void setCompletionListener(final OnVDVideoCompletionListener event) {
        if (core != null) {
            core.setCompletionListener(event);
        }
    }
    public void setPreparedListener(final OnVDVideoPreparedListener event) {
        if (core != null) {
            core.setPreparedListener(event);
        }
    }
    public void setErrorListener(final OnVDVideoErrorListener event) {
        if (core != null) {
            core.setErrorListener(event);
        }
    }
    public void setInfoListener(final OnVDVideoInfoListener event) {
        if (core != null) {
            core.setInfoListener(event);
        }
    }
    public void setOnProgressUpdateListener(final OnProgressUpdateListener event) {
        if (core != null) {
            core.setOnProgressUpdateListener(event);
        }
    }

    public void setInsertADEndListener(final OnVDVideoInsertADEndListener event) {
        if (core != null) {
            core.setInsertADEndListener(event);
        }
    }


    /**
     * Takes the same list type as open(Context, VDVideoListInfo) and passes the caller's context
     * through rather than this view's own context.
     */
    public void reOpen(Context context,VDVideoListInfo vdVideoInfo)
    {
        if (core != null) {
            core.reOpen(context, vdVideoInfo);
        }
    }

    /**
     * Both open overloads hand the given context to the core; one takes a whole list, the other a
     * single VDVideoInfo.
     */
    public void open(Context context,final VDVideoListInfo vdVideoInfo) {
        if (core != null) {
            core.open(context, vdVideoInfo);
        }
    }
    public void open(Context context, VDVideoInfo vdInfo) {
        if (core != null) {
            core.open(context, vdInfo);
        }
    }

    /**
     * groupIndex is passed as-is; no bounds check against the opened list happens in this class.
     */
    public void play (final int groupIndex) {
        if (core != null) {
            core.play(groupIndex);
        }
    }

    public void play (final int groupIndex,final long position) {
        if (core != null) {
            core.play(groupIndex,position);
        }
    }

    public void refreshInsertADList (final List<VDVideoInfo> insertblockList,final VDVideoInfo info) {
        if (core != null) {
            core.refreshInsertADList(insertblockList,info);
        }
    }

    /**
     * This class keeps its core after release, so later calls such as open or play still reach the
     * same core instance.
     */
    public void release(final boolean isNeedReloadVideo) {
        if (core != null) {
            core.release(isNeedReloadVideo);
        }
    }

    /**
     * 播放单个URL地址
     *
     * @param testVideoURL
     */
    public void playTestURL(final String testVideoURL) {
        if (core != null) {
            core.playTestURL(testVideoURL);
        }
    }
    public void unRegisterSensorManager() {
        if (core != null) {
            core.unRegisterSensorManager();
        }
    }
    public void stop() {
        if (core != null) {
            core.stop();
        }
    }
    public boolean hasSoundWidget() {
        return core == null ? false : core.hasSoundWidget();
    }
    public void setExternalFullContainer(ViewGroup full) {
        if (core != null) {
            core.setExternalFullContainer(full);
        }
    }
    public void setLayers(int iLayer) {
        if (core != null) {
            core.setLayers(iLayer);
        }
    }
    /**
     * @return the layer type reported by the core, or -1 without one
     */
    @Override
    public int getLayerType() {
        // Overrides View.getLayerType, so every caller that queries this view's layer type
        // receives the core's value instead of the FrameLayout's own setting.
        return core == null ? -1 : core.getLayerType();
    }
    public void setIsFullScreen(final boolean isFullScreen) {
        if (core != null) {
            core.setIsFullScreen(isFullScreen);
        }
    }
    public void setLayersVisiblity(final boolean isGone) {
        if (core != null) {
            core.setLayersVisiblity(isGone);
        }
    }
    /**
     * layer, x and y are forwarded unchanged; no clamping to the screen happens here.
     */
    public void setPopWindowStyle(final int layer, final int x, final int y) {
        if (core != null) {
            core.setPopWindowStyle(layer,x,y);
        }
    }
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event){
        // Returning false without a core tells Android the key was not handled, so the event
        // continues to other handlers such as the activity.
        return core == null ? false : core.onKeyDown(keyCode, event);
    }
    public void register() {
        if (core != null) {
            core.register();
        }
    }
    public void onVideoUIRefresh() {
        if (core != null) {
            core.onVideoUIRefresh();
        }
    }
    /**
     * Android does not call onStart, onStop, onResume, onPause or onRestart on a view; the host
     * activity must invoke these from its own matching callbacks.
     */
    public void onStart() {
        if (core != null) {
            core.onStart();
        }
    }
    public void onStop()
    {
        if (core != null) {
            core.onStop();
        }
    }
    public void onStartWithVideoResume()
    {
        if (core != null) {
            core.onStartWithVideoResume();
        }
    }
    public void onResume()
    {
        if (core != null) {
            core.onResume();
        }
    }
    public void onPause()
    {
        if (core != null) {
            core.onPause();
        }
    }

    public void onRestart()
    {
        if (core != null) {
            core.onRestart();
        }
    }
    /**
     * A separate entry point from the onKeyDown override; both delegate to the core and both
     * report the key as unhandled when there is no core.
     */
    public boolean onVDKeyDown(int keyCode, KeyEvent event)
    {
        return core == null ? false : core.onVDKeyDown(keyCode,event);
    }
    public boolean getIsPlaying()
    {
        return core == null ? false : core.getIsPlaying();
    }
    public int getPlayerStatus()
    {
        // -1 is returned when no core exists.
        return core == null ? -1 : core.getPlayerStatus();
    }
    public VDVideoListInfo getListInfo()
    {
        // Without a core a new VDVideoListInfo is created on every call, so changes made to the
        // returned object are neither kept nor seen by later calls.
        return core == null ? new VDVideoListInfo() : core.getListInfo();
    }
    public void switchScene(String scene_id, String play_definition)
    {
        if (core != null) {
            core.switchScene(scene_id,play_definition);
        }
    }
    public void setLiveRtmpMode(boolean liveRtmpMode) {
        if (core != null) {
            core.setLiveRtmpMode(liveRtmpMode);
        }
    }
    public void setVRSystemPlayer()
    {
        if (core != null) {
            core.setVRSystemPlayer();
        }
    }
    public void setFloatWindow(boolean isFloatWindow)
    {
        if (core != null) {
            core.setFloatWindow(isFloatWindow);
        }
    }
    public boolean getReadyPlugin()
    {
        // Unlike the other queries this does not touch core; it asks PluginManager's static state,
        // so it can return true for an instance that was built before the plugin was ready and
        // therefore has no core.
        return PluginManager.getIsPluginReady();
    }
    /**
     * Left and right volumes are forwarded without any range check.
     */
    public void setVolume(float left_v, float right_v) {
        if (core != null) {
            core.setVolume(left_v, right_v);
        }
    }

    public void setMute(boolean mute) {
        if (core != null) {
            core.setMute(mute);
        }
    }

    public void setOnVideo2AudioListener(OnVDVideo2AudioListener event) {
        if (core != null) {
            core.setOnVideo2AudioListener(event);
        }
    }

    public void setOnPlayPausedListener(OnVDPlayPausedListener event) {
        if (core != null) {
            core.setOnPlayPausedListener(event);
        }
    }

    public void setOnSeekBarChangeListener(OnVDSeekBarChangeListener event) {
        if (core != null) {
            core.setOnSeekBarChangeListener(event);
        }
    }

    public void setOnShowHideControllerListener(final OnVDShowHideControllerListener event) {
        if (core != null) {
            core.setOnShowHideControllerListener(event);
        }
    }

    /**
     * Show and hide requests are one-way notifications with no result; without a core they are
     * ignored.
     */
    public void notifyShowControllerBar() {
        if (core != null) {
            core.notifyShowControllerBar();
        }
    }

    public void notifyHideControllerBar() {
        if (core != null) {
            core.notifyHideControllerBar();
        }
    }

}
