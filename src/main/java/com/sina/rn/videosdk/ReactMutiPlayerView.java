/*
 * Wraps the SDK video player as a React Native view. JavaScript commands arrive through the view
 * manager as calls such as playVideo. SDK callbacks for prepare, info, completion and error become
 * direct events sent to JavaScript through the UIManager's event dispatcher, keyed by this view's
 * id. While attached, the view registers itself as host lifecycle listener and as the SDK's
 * listener, maps app resume, pause and destroy onto the player, and drops both registrations in
 * onDropViewInstance. State changes pass through playState so that an unchanged status is not sent
 * twice, except for errors.
 */
package com.sina.rn.videosdk;

import android.content.Context;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.VDVideoViewPlayer;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class ReactMutiPlayerView extends VDVideoViewPlayer implements LifecycleEventListener, VDVideoExtListeners.OnVDVideoPreparedListener, VDVideoExtListeners.OnVDVideoInfoListener, VDVideoExtListeners.OnVDVideoCompletionListener, VDVideoExtListeners.OnVDVideoErrorListener {
    /**
     * Start value for playState and mute; with playState at -100, the first changeState call
     * reports the status unless the player itself returns -100.
     */
    private static final int INIT_VALUE = -100;
    /**
     * Reason codes sent as "reason" in onStateChange events; the code here passes only REASON_END
     * and REASON_ERROR.
     */
    private static final int REASON_UNKONW = 0;
    private static final int REASON_STOP = 1;
    private static final int REASON_END = 2;
    private static final int REASON_ERROR = 3;
    private static final String TAG = ReactMutiPlayerView.class.getSimpleName();

    private long duration;
    private long position;
    private int playState = INIT_VALUE;
    private float mute = INIT_VALUE;
    private boolean fullScreen;

    public ReactContext mReactContext;

    /**
     * The view registers itself with the React context here and again on each attach, and
     * unregisters only in onDropViewInstance.
     */
    public ReactMutiPlayerView(Context context, ReactContext reactContext) {
        super(context);
        mReactContext = reactContext;
        mReactContext.addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        System.out.println(TAG + " onHostResume ");
        this.onResume();
    }

    @Override
    public void onHostPause() {
        System.out.println(TAG + " onHostPause ");
        this.onPause();

    }

    @Override
    public void onHostDestroy() {
        System.out.println(TAG + " onHostDestroy ");
        this.release(false);
    }

    /**
     * Full teardown, called by the view manager when React drops the view and by
     * onDetachedFromWindow when the player is not playing: it unregisters from the host lifecycle,
     * clears all four SDK listeners, then releases the player.
     */
    public void onDropViewInstance() {
        System.out.println(TAG + " onDropViewInstance mReactContext = " + mReactContext);
        if (null != mReactContext) {
            mReactContext.removeLifecycleEventListener(this);
        }
        addOrRemovelisteners(false);
        this.release(false);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        System.out.println(TAG + " onAttachedToWindow getParent = " + this.getParent());
        if (null != mReactContext) {
            mReactContext.addLifecycleEventListener(this);
        }
        // Sets this view as the SDK's error, completion, info and prepared listener, undoing the
        // null listeners that onDropViewInstance sets.
        addOrRemovelisteners(true);
        System.out.println(TAG + " onAttachedToWindow end  ");
    }

    @Override
    protected void onDetachedFromWindow() {
        System.out.println(TAG + " onDetachedFromWindow  -- ");
        super.onDetachedFromWindow();
        // A playing view is only paused on detach and keeps its listeners, registration and
        // player; an idle view is torn down as if React had dropped it.
        if (this.getIsPlaying()) {
            this.onPause();
        } else {
            this.onDropViewInstance();
        }
    }

    /**
     * true sets this view as all four SDK listeners; false sets each of them to null.
     */
    private void addOrRemovelisteners(boolean addFlag) {
        if (addFlag) {
            this.setErrorListener(this);
            this.setCompletionListener(this);
            this.setInfoListener(this);
            this.setPreparedListener(this);
        } else {
            this.setErrorListener(null);
            this.setCompletionListener(null);
            this.setInfoListener(null);
            this.setPreparedListener(null);
        }
    }

    /**
     * Once the SDK has prepared a video, its duration is forwarded to JavaScript as
     * onMetadataAvailable.
     */
    @Override
    public void onVDVideoPrepared(VDVideoInfo vdVideoInfo) {
           this.onMetadataAvailable(vdVideoInfo);
    }

    @Override
    public void onVDVideoCompletion(VDVideoInfo vdVideoInfo, int i) {
        // Completion always reports with REASON_END; the -1 codes are never sent, because
        // onStateChange adds error codes only for REASON_ERROR.
        this.changeState(REASON_END, -1, -1);
    }

    @Override
    public void onVDVideoError(VDVideoInfo vdVideoInfo, int errCode1, int errCode2) {
        System.out.println(TAG + " onVDVideoError , code1 = " + errCode1 + " , code2 = " + errCode2);
        this.changeState(REASON_ERROR, errCode1, errCode2);
    }

    /**
     * Sends onMetadataAvailable with "total" set to the video's mVideoDuration as a double; the
     * payload is built inside dispatch, when the dispatcher delivers the event, from the captured
     * info.
     */
    public void onMetadataAvailable(final VDVideoInfo info) {
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(this.getId()) {
                    @Override
                    public String getEventName() {
                        return "onMetadataAvailable";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        System.out.println("zjtV OnMetadataAvailable info.mVideoPosition = " + info.mVideoPosition + " , info.mVideoDuration = " + info.mVideoDuration);
                        WritableMap params = new WritableNativeMap();
                        params.putDouble("total", (double) info.mVideoDuration);
                        rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), params);
                    }
                }
        );
    }

    /**
     * Sends onStateChange with the player state and reason; errCode1 and errCode2 are added only
     * when reason is REASON_ERROR, so for reason 2 the payload holds just state and reason, while
     * for reason 3 it also carries both codes.
     */
    public void onStateChange(final int state, final int reason, final int errCode1, final int errCode2) {
        this.getIsPlaying();
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onStateChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap params = new WritableNativeMap();
                        params.putInt("state", state);
                        params.putInt("reason", reason);
                        if (reason == REASON_ERROR) {
                            params.putInt("errCode1", errCode1);
                            params.putInt("errCode2", errCode2);
                        }
                        rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), params);
                    }
                }
        );
    }

    /**
     * Sends the position to JavaScript as "value", widened from long to double, so 15000 becomes
     * 15000.0.
     */
    public void onPositionChange(final long position) {
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onPositionChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap params = new WritableNativeMap();
                        params.putDouble("value", (double) position);
                        rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), params);
                    }
                }
        );

    }

    /**
     * Same payload shape as onPositionChange, sent for the duration under the onDurationChange
     * event name.
     */
    public void onDurationChange(final long duration) {
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onDurationChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap params = new WritableNativeMap();
                        params.putDouble("value", (double) duration);
                        rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), params);
                    }
                }
        );
    }

    /**
     * Stops whatever is playing, then opens a one-item list built from the URL and start position
     * and plays item 0; pos is truncated toward zero, so 12.9 becomes 12.
     */
    public void playVideo(String url, double pos, ReadableMap headers) {
        this.stop();
        VDVideoListInfo list = new VDVideoListInfo();
        VDVideoInfo info = new VDVideoInfo();
        info.mPlayUrl = url;
        info.mVideoPosition = (long)pos;
        list.addVideoInfo(info);
        this.open(this.getContext(), list);
        this.play(0);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Every layout request also posts measureAndLayout, which runs later from the view's
        // message queue.
        post(measureAndLayout);
    }

    /**
     * Measures with EXACTLY specs equal to the current width and height, then lays out at the
     * current left, top, right and bottom, so the size stays as last set while the measure and
     * layout passes run again.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(
                            getWidth(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            getHeight(),
                            MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());

        }
    };

    /**
     * Reads the player status and reports it only if it differs from the last one sent, then
     * records it; an error is reported even when the status has not changed. For example, status 4
     * after 4 with REASON_END sends nothing, but the same status with REASON_ERROR is sent again.
     */
    private void changeState(int reason, int errCode1, int errCode2) {
        int state = this.getPlayerStatus();
        if (this.playState != state) {
            this.playState = state;
            this.onStateChange(state, reason, errCode1, errCode2);
        } else {
            if (reason == REASON_ERROR) {
                this.onStateChange(state, reason, errCode1, errCode2);
            }
        }
    }

    @Override
    public void onVDVideoInfo(VDVideoInfo vdVideoInfo, int i) {
        // Info code 701 sends onBufferStateChange with end false, which gives state 1, and 702
        // sends it with end true, which gives state 2; other codes are ignored.
        if (i == 701) {
            this.onBufferStateChange(false);
        }else if (i == 702) {
            this.onBufferStateChange(true);
        }

    }

    public void onBufferStateChange(final boolean end) {
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(getId()) {
                    @Override
                    public String getEventName() {
                        return "onBufferStateChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap params = new WritableNativeMap();
                        params.putInt("state", end ? 2 : 1);
                        rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), params);
                    }
                }
        );

    }

}
