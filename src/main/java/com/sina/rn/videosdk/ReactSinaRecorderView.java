/*
 * Wraps the SDK recorder view so React Native can start a live recording when the view attaches to
 * a window. Configuration is passed in beforehand through static setters: a token, a program or
 * push stream data, a save path, and watermarks queued with addLogoList, which the next
 * constructed view takes and clears. toStartRecording picks quality and output from the program or
 * the push data, then starts preview and recording. State changes and teardown reach JavaScript as
 * onRecordStateChange and onBackHomeAction events addressed to the parent view's id.
 */
package com.sina.rn.videosdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sina.sinavideo.coreplayer.MediaRecorderListener;
import com.sina.sinavideo.sdk.VDRecorderView;
import com.sina.sinavideo.sdk.data.VDRecorderQuality;
import com.sina.sinavideo.sdk.data.VDRecorderQuality2;
import com.sina.sinavideo.sdk.data.VDRecorderStruct;
import com.sina.sinavideo.sdk.data.VDRecorderToken;
import com.sina.sinavideo.sdk.data.VDRecorderWatermark;

import java.util.LinkedList;
import java.util.List;

public class ReactSinaRecorderView extends VDRecorderView implements MediaRecorderListener {

    /**
     * Values sent as "state" in onRecordStateChange: onResume sends 1, onPause 2, stopRecording 3
     * and onError 4.
     */
    private static final int STATE_UNKNOW = 0;
    private static final int STATE_REDORDING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_ERROR = 4;

    private static String TAG = ReactSinaRecorderView.class.getSimpleName();

    /**
     * Shared by every instance and read when a view attaches; onDropViewInstance resets the first
     * three to null, while the save path and logo list stay.
     */
    private static VDRecorderToken tempRecorderToken;
    private static PushingStreamData tempPushingStreamData;
    private static VDRecorderStruct.Program tempRecorderProgram;
    private static List<VDRecorderWatermark> mLogoList;
    private static String mSaveFilePath = null;

    public static VDRecorderToken getTempRecorderToken() {
        return tempRecorderToken;
    }

    public static void setTempRecorderToken(VDRecorderToken token) {
        tempRecorderToken = token;
    }

    public static PushingStreamData getTempPushingStreamData() {
        return tempPushingStreamData;
    }

    public static void setTempPushingStreamData(PushingStreamData streamData) {
        tempPushingStreamData = streamData;
    }

    public static VDRecorderStruct.Program getTempRecorderProgram() {
        return tempRecorderProgram;
    }

    public static void setTempRecorderProgram(VDRecorderStruct.Program program) {
        tempRecorderProgram = program;
    }

    public static String getSaveFilePath() {
        return mSaveFilePath;
    }

    public static void setSaveFilePath(String mSaveFilePath) {
        ReactSinaRecorderView.mSaveFilePath = mSaveFilePath;
    }

    public static List<VDRecorderWatermark> getLogoList() {
        return mLogoList;
    }


    /**
     * A static synchronized method locks the class object, the same lock initLogo takes, so no
     * logo is added while a view is copying and clearing the list.
     */
    public static synchronized void addLogoList(VDRecorderWatermark logo) {
        if (ReactSinaRecorderView.mLogoList == null) {
            ReactSinaRecorderView.mLogoList = new LinkedList<>();
        }
        ReactSinaRecorderView.mLogoList.add(logo);
    }

    public ReactContext mReactContext;

    public ReactSinaRecorderView(Context context, ReactContext reactContext) {
        super(context);
        mReactContext = reactContext;
        initLogo();
    }

    /**
     * Hands the queued watermarks to this view as a copy and then empties the shared list, so each
     * logo goes only to the first view constructed after it was queued; with no queued logos it
     * does nothing.
     */
    public void initLogo() {
        synchronized (ReactSinaRecorderView.class) {
            if (null != ReactSinaRecorderView.getLogoList() && ReactSinaRecorderView.getLogoList().size() > 0) {
                List<VDRecorderWatermark> localLogoList = new LinkedList<>();
                localLogoList.addAll(ReactSinaRecorderView.mLogoList);
                setWatermarks(localLogoList);
                ReactSinaRecorderView.mLogoList.clear();
            }
        }
    }

    /**
     * Stops recording and preview, sends onBackHomeAction, then clears the three shared inputs, so
     * toStartRecording in a later view does nothing until new ones are set.
     */
    public void onDropViewInstance() {
        System.out.println(TAG + " onDropViewInstance ==== ");
        this.release();
        setTempRecorderToken(null);
        setTempPushingStreamData(null);
        setTempRecorderProgram(null);
    }

    @Override
    protected void onAttachedToWindow() {
        System.out.println(TAG + " onAttachedToWindow ==== ");
        super.onAttachedToWindow();
        // Recording starts on every attach, using whatever static configuration is present at that
        // moment.
        toStartRecording();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int i) {
        onRecordStateChange(STATE_ERROR);
    }

    private void release() {
        // stopRecording runs only while recording; preview is stopped in either case before
        // JavaScript is told through onBackHomeAction.
        if (isRecording()) {
            stopRecording();
        }
        stopPreview();
        onBackHomeAction();
    }

    @Override
    public void onResume() {
        System.out.println(TAG + " onResume ==== ");
        super.onResume();
        onRecordStateChange(STATE_REDORDING);
    }

    @Override
    public void onPause() {
        System.out.println(TAG + " onPause ==== ");
        super.onPause();
        onRecordStateChange(STATE_PAUSED);
    }

    @Override
    public void stopRecording() {
        setMediaRecorderListener(null);
        super.stopRecording();
        onRecordStateChange(STATE_STOPPED);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("onConfigurationChanged recorderView ReactSina ==== " + newConfig);
        onOrientationChange();
    }

    public void toStartRecording() {
        VDRecorderToken recorderToken = getTempRecorderToken();
        VDRecorderStruct.Program recorderProgram = getTempRecorderProgram();
        PushingStreamData recorderPushingStreamData = getTempPushingStreamData();
        System.out.println(" toStartRecording === program = " + recorderProgram);
        System.out.println("toStartRecording === token = " + recorderToken);
        System.out.println("toStartRecording === streamData = " + recorderPushingStreamData);

        // Nothing happens unless a program or push stream data is set; when both are set, the
        // program wins and the push data only affects the ratio.
        if (null != recorderProgram || null != recorderPushingStreamData) {
            VDRecorderQuality2.WidthHeightRatio recorderRatio = VDRecorderQuality2.WidthHeightRatio._800x480;
            // The ratio is chosen before the source, so screenRatio 1 with a program set still
            // records at 640x480, while screenRatio 0 keeps 800x480.
            if (recorderPushingStreamData != null && recorderPushingStreamData.screenRatio > 0) {
                recorderRatio = VDRecorderQuality2.WidthHeightRatio._640x480;
            }
            if (recorderProgram != null) {
                // Uses the first alive stream, so the program must have at least one; its input
                // URL serves both to derive the quality and as the output path.
                VDRecorderStruct.Stream mRecorderStream = recorderProgram.getAliveStreams().get(0);
                String livingUrl = mRecorderStream.getInputUrl();
                System.out.println("toStartRecording === livingUrl = " + livingUrl);
                System.out.println("toStartRecording === mRecorderStream.getOutputUrl( = " + mRecorderStream.getOutputUrl());
                // Both the plain quality and the quality combined with the ratio are applied, the
                // plain one first.
                VDRecorderQuality mQuality = VDRecorderStruct.Definition.Convert2PhoneQuality(livingUrl);
                VDRecorderQuality2 vdRecorderQuality2 = new VDRecorderQuality2(mQuality, recorderRatio);
                setQuality(mQuality);
                setQuality(vdRecorderQuality2);
                setOutputPath(livingUrl);
            } else if (recorderPushingStreamData != null) {
                VDRecorderQuality mQuality = VDRecorderStruct.Definition.Convert2PhoneQuality(recorderPushingStreamData.quality);
                VDRecorderQuality2 vdRecorderQuality2 = new VDRecorderQuality2(mQuality, recorderRatio);
                setQuality(mQuality);
                setQuality(vdRecorderQuality2);
                setOutputPath(recorderPushingStreamData.pushUrl);
            }
            // A null or empty save path leaves the save path unset.
            if (!TextUtils.isEmpty(ReactSinaRecorderView.getSaveFilePath())) {
                setSavePath(ReactSinaRecorderView.getSaveFilePath());
            }

            // Order: listener, preview, onResume (which also sends state 1 to JavaScript), then
            // startRecording.
            setMediaRecorderListener(this);
            startPreview();
            onResume();
            startRecording();
        }
    }

    /**
     * Events target the parent view's id rather than this view's, so the view must have a View
     * parent when this is called; the payload is {state: n}, built at dispatch time.
     */
    private void onRecordStateChange(final int state) {
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(((android.view.View) getParent()).getId()) {
                    @Override
                    public String getEventName() {
                        return "onRecordStateChange";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        WritableMap params = new WritableNativeMap();
                        params.putInt("state", state);
                        rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), params);
                    }
                }
        );
    }


    /**
     * Sends onBackHomeAction to the parent's id with no payload.
     */
    private void onBackHomeAction() {
        System.out.println(TAG + " onBackHomeAction ==== ReactNativeJS ");
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new Event(((android.view.View) getParent()).getId()) {
                    @Override
                    public String getEventName() {
                        return "onBackHomeAction";
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                        rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), null);
                    }
                }
        );
    }

    /**
     * 推流相应信息bean
     */
    public static class PushingStreamData {
        public String pushUrl;
        public String quality;
        /**
         * 0 keeps the 800x480 ratio in toStartRecording; any positive value selects 640x480.
         */
        public int screenRatio = 0;
    }


}
