/*
 * Wraps the SDK video view so React Native can drive it. playVideo opens and starts a single URL,
 * host lifecycle callbacks pause, resume and release the player, and player callbacks become
 * direct events (state, buffering, position, duration, metadata, fullscreen) sent to this view's
 * id. The view sets itself as its own SDK listener when attached to a window, and unregisters and
 * releases the player when detached. Fields remember the last sent state, position, duration and
 * fullscreen flag, so those events fire only on change.
 */
package com.sina.rn.videosdk;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

/**
 * Video view built on VDVideoView that forwards lifecycle and player events to React Native.
 */
public class ReactSinaVideoPlayerView extends VDVideoView implements LifecycleEventListener,
        VDVideoExtListeners.OnProgressUpdateListener,
        VDVideoExtListeners.OnVDVideoPreparedListener,
        VDVideoExtListeners.OnVDPlayPausedListener,
        VDVideoExtListeners.OnVDVideoCompletionListener,
        VDVideoExtListeners.OnVDVideoErrorListener,
        VDVideoViewListeners.OnBufferingUpdateListener,
        VDVideoViewListeners.OnErrorListener,
        VDVideoViewListeners.OnSoundChangedListener {

    private static final String TAG = ReactSinaVideoPlayerView.class.getSimpleName();

    /**
     * Start value for playState and mute, so the first status read that differs from it is
     * reported.
     */
    private static final int INIT_VALUE = -100;
    /**
     * Reason codes sent with onStateChange.
     */
    private static final int REASON_UNKONW = 0;
    private static final int REASON_STOP = 1;
    private static final int REASON_END = 2;
    private static final int REASON_ERROR = 3;

    public ReactContext mReactContext;

    /**
     * Last state sent by onStateChange; compared in changeState.
     */
    private int playState = INIT_VALUE;
    /**
     * Last fullscreen value sent; it starts false, so a first portrait configuration sends
     * nothing.
     */
    private boolean fullScreen;
    private long duration;
    private float mute = INIT_VALUE;
    private long position;

    /**
     * Registers for host lifecycle right away; onAttachedToWindow registers again and
     * onDropViewInstance removes it.
     */
    public ReactSinaVideoPlayerView(Context context, ReactContext reactContext) {
        super(context);
        mReactContext = reactContext;
        mReactContext.addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        System.out.println(TAG + " onHostResume ");
        onResume();
    }

    @Override
    public void onHostPause() {
        System.out.println(TAG + " onHostPause ");
        onPause();
    }

    @Override
    public void onHostDestroy() {
        System.out.println(TAG + " onHostDestroy ");
        // Host destruction releases the player with the same flag as a view drop.
        release(false);
    }


    /**
     * Also called from onDetachedFromWindow, so a detached view gets no lifecycle or player
     * callbacks until it is attached again.
     */
    public void onDropViewInstance() {
        System.out.println(TAG + " onDropViewInstance mReactContext = " + mReactContext);
        if(mReactContext != null){
            mReactContext.removeLifecycleEventListener(this);
        }
        addOrRemovelisteners(false);
        release(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println(TAG + " zjtV onConfigurationChanged  --orientation = " + newConfig.orientation);
        // Landscape sets SDK fullscreen and sends onFullScreenChange only on a false-to-true
        // change; portrait does the reverse. Other orientation values change nothing.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setIsFullScreen(true);
            if(!fullScreen){
                fullScreen = true;
                onFullScreenChange(fullScreen);
            }
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            setIsFullScreen(false);
            if(fullScreen){
                fullScreen = false;
                onFullScreenChange(fullScreen);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        System.out.println(TAG + " onAttachedToWindow getParent = " + getParent());
        // Layers come from an array resource, and the parent, which must be a ViewGroup, becomes
        // the container. Adding the listeners here matches their removal on detach, so a view that
        // is attached again resumes sending events.
        setLayers(R.array.sv_videoview_layers2);
        setVDVideoViewContainer((ViewGroup) getParent());
        if(mReactContext != null){
            mReactContext.addLifecycleEventListener(this);
        }
        addOrRemovelisteners(true);
        System.out.println(TAG + " onAttachedToWindow end  ");
    }

    @Override
    protected void onDetachedFromWindow() {
        System.out.println(TAG + " onDetachedFromWindow  -- ");
        super.onDetachedFromWindow();
        // Treats leaving a window as a drop: listeners are removed and release(false) is called
        // each time.
        onDropViewInstance();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Forwards the buffer percent as an onBufferStateChange event.
        onBufferStateChange(percent);
    }

    /**
     * Sets or clears the same five SDK listeners together, so adding and removing stay symmetric.
     */
    private void addOrRemovelisteners(boolean add) {
        if(add){
            setOnPlayPausedListener(ReactSinaVideoPlayerView.this);
            setErrorListener(this);
            setOnProgressUpdateListener(this);
            setCompletionListener(this);
            setPreparedListener(this);
        }else{
            setOnPlayPausedListener(null);
            setErrorListener(null);
            setOnProgressUpdateListener(null);
            setCompletionListener(null);
            setPreparedListener(null);
        }
    }

    @Override
    public void onVDVideoPrepared(VDVideoInfo vdVideoInfo) {
        onMetadataAvailable(vdVideoInfo);
    }

    @Override
    public void onPlayPaused(VDVideoInfo vdVideoInfo) {
        // Reason 0 while still playing after the callback, otherwise 1 for a pause.
        changeState(getIsPlaying() ? REASON_UNKONW : REASON_STOP);
    }

    @Override
    public void onVDVideoCompletion(VDVideoInfo vdVideoInfo, int what) {
        changeState(REASON_END);
    }

    @Override
    public boolean onError(int what, int extra) {
        System.out.println(TAG + " onError what = " +  what + " , extra = " + extra);
        changeState(REASON_ERROR);
        return false;
    }

    @Override
    public void onVDVideoError(VDVideoInfo vdVideoInfo, int what, int extra) {
        System.out.println(TAG + " onVDVideoError");
        changeState(REASON_ERROR);
    }

    @Override
    public void onProgressUpdate(long position, long duration) {
        // Events fire only on change: a repeated update of 5000 and 60000 sends nothing, and 6000
        // with the same duration sends only onPositionChange.
        if(this.position != position){
            this.position = position;
            onPositionChange(position);
        }
        if(this.duration != duration){
            this.duration = duration;
            onDurationChange(duration);
        }
    }

    /**
     * Reads the SDK's current status and emits only when it differs from the last one sent. The
     * reason travels with it but is not compared, so an error arriving while the status equals the
     * last sent one produces no event.
     */
    private void changeState(int reason) {
        int state = getPlayerStatus();
        if(playState != state){
            playState = state;

            onStateChange(state, reason);
        }
    }


    @Override
    public void onSoundChanged(int currVolume) {
        changeMute();

    }

    @Override
    public void setMute(boolean mute) {
        super.setMute(mute);
        changeMute();

    }

    private void changeMute() {
    }


    /**
     * Sends the video's duration as total once the SDK reports the video prepared.
     */
    public void onMetadataAvailable(final VDVideoInfo info){
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onMetadataAvailable";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        System.out.println("zjtV OnMetadataAvailable info.mVideoPosition = "
                                + info.mVideoPosition + " , info.mVideoDuration = " + info.mVideoDuration);
                        WritableMap event = new WritableNativeMap();
                        event.putDouble("total", info.mVideoDuration);
                        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
                    }
                }
        );
    }

    public void onStateChange(final int state, final int reason){
        getIsPlaying();
        // Events go through the UI manager's dispatcher keyed by this view's id, and the payload
        // holds the SDK status code and one of the reason constants.
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onStateChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap event = new WritableNativeMap();
                        event.putInt("state", state);
                        event.putInt("reason", reason);
                        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
                    }
                }
        );
    }

    public void onBufferStateChange(final int percent){
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onBufferStateChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap event = new WritableNativeMap();
                        // state is 2 only at exactly 100 percent and 1 otherwise, so 40 sends
                        // state 1 with percent 40.
                        event.putInt("state", (percent == 100) ? 2 : 1);
                        event.putInt("percent", percent);
                        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
                    }
                }
        );
    }

    public void onMuteChange(final float mute){
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onMuteChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap event = new WritableNativeMap();
                        // The float is widened to a double under the key value.
                        event.putDouble("value", mute);
                        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
                    }
                }
        );
    }

    public void onFullScreenChange(final boolean fullScreen){
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onFullScreenChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap event = new WritableNativeMap();
                        // Sends the new fullscreen flag under value; only called from
                        // onConfigurationChanged on an actual change.
                        event.putBoolean("value", fullScreen);
                        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
                    }
                }
        );
    }

    public void onPositionChange(final long position){
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onPositionChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap event = new WritableNativeMap();
                        // The long position is sent as a double, exact for values up to 2^53.
                        event.putDouble("value", position);
                        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
                    }
                }
        );
    }

    public void onDurationChange(final long duration){
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onDurationChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap event = new WritableNativeMap();
                        // The long duration is sent as a double under value.
                        event.putDouble("value", duration);
                        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
                    }
                }
        );
    }

    /**
     * Builds a one-item list whose start position is pos truncated toward zero, so 12.9 becomes
     * 12. It opens the list, then plays index 0, its only entry; open must run first for that
     * index to exist.
     */
    public void playVideo(String url, double pos, ReadableMap playOptions) {
        VDVideoListInfo videoListInfo = new VDVideoListInfo();
        VDVideoInfo videoInfo = new VDVideoInfo();
        videoInfo.mPlayUrl = url;
        videoInfo.mVideoPosition = (long)pos;
        videoListInfo.addVideoInfo(videoInfo);
        this.open(getContext(), videoListInfo);
        this.play(0);
    }


    /*
     * Measures and lays out this view and its children at the current size and position.
     * */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // EXACTLY specs with the current width and height keep the size React assigned while
            // children are measured again.
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * React's UI manager owns layout in this hierarchy, so native layout requests from the SDK's
     * child views would otherwise not be measured or placed.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Run a manual measure + layout pass after every layout request.
        post(measureAndLayout);
    }


}
