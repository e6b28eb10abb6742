/*
 * Keeps the recorder state in plain fields with no camera, encoder or network behind them. The
 * getters report what earlier calls set or a fixed value. startRecording tells the listener only
 * when it moves from not recording to recording, so a second call before stopRecording stays
 * silent.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.sinavideo.sdk.data.VDRecorderQuality;
import com.sina.sinavideo.sdk.data.VDRecorderQuality2;
import com.sina.sinavideo.sdk.data.VDRecorderWatermark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the player plugin's camera recorder view (no camera, encoder or stream pusher): a
 * plain FrameLayout; it keeps the preview, recording, camera, flash and zoom state and the
 * settings it is given, and tells its listener that recording started.
 */
public class VDRecordView implements IVDRecorderView {

    /** Upload speed reported while recording, in bytes per second. */
    static final long STREAM_NET_SPEED = 128 * 1024;

    private final FrameLayout mRoot;
    private MediaRecorderListener mListener;
    private boolean mPreviewing;
    private boolean mRecording;
    private boolean mFlashOn;
    private int mCameraId;
    private int mZoom;
    private VDRecorderQuality mQuality = VDRecorderQuality.High;
    private Collection<VDRecorderWatermark> mWatermarks;
    private String mOutputPath;
    private String mSavePath;

    public VDRecordView(Context context) {
        this(context, null, 0);
    }

    public VDRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDRecordView(Context context, AttributeSet attrs, int defStyle) {
        mRoot = new FrameLayout(context, attrs, defStyle);
    }

    @Override
    public void setQuality(VDRecorderQuality recorderQuality) {
        mQuality = recorderQuality;
    }

    @Override
    public void setQuality(VDRecorderQuality2 recorderQuality2) {
        mQuality = recorderQuality2.getVDRecorderQuality();
    }

    @Override
    public void setWatermarks(Collection<VDRecorderWatermark> watermarks) {
        mWatermarks = watermarks;
    }

    @Override
    public void startRecording() {
        if (!mRecording) {
            mRecording = true;
            if (mListener != null) {
                mListener.onSuccess();
            }
        }
    }

    @Override
    public void stopRecording() {
        mRecording = false;
    }

    @Override
    public void setAutoFocus() {
    }

    @Override
    public void setFlashMode(boolean isOn) {
        mFlashOn = isOn;
    }

    @Override
    public boolean isFlashOn() {
        return mFlashOn;
    }

    @Override
    public void onResume() {
        startPreview();
    }

    @Override
    public void setCacheDurationSec(int second) {
    }

    @Override
    public long getStreamNetSpeed() {
        return mRecording ? STREAM_NET_SPEED : 0;
    }

    @Override
    public void setOutputPath(String url) {
        mOutputPath = url;
    }

    @Override
    public double getAudioVolume() {
        // Fixed at 0 here, where a working recorder reports a level taken from its microphone
        // input.
        return 0;
    }

    @Override
    public void onPause() {
        stopPreview();
    }

    @Override
    public void changeCamera() {
        changeCamera(1 - mCameraId);
    }

    @Override
    public void changeCamera(int cameraId) {
        mCameraId = cameraId;
        mFlashOn = false;
    }

    @Override
    public void zoomIn() {
        mZoom++;
    }

    @Override
    public void zoomOut() {
        mZoom = Math.max(0, mZoom - 1);
    }

    @Override
    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    @Override
    public void onOrientationChange() {
    }

    /** No camera, so no preview size. */
    @Override
    public Camera.Size getPreviewSize() {
        return null;
    }

    @Override
    public boolean isPreviewing() {
        return mPreviewing;
    }

    @Override
    public int getCurrentCameraId() {
        return mCameraId;
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public void startPreview() {
        mPreviewing = true;
    }

    @Override
    public void stopPreview() {
        mPreviewing = false;
    }

    @Override
    public int getRenderStatus() {
        return mPreviewing ? 1 : 0;
    }

    @Override
    public List<Camera.Size> getSupportedSize() {
        // Always an empty list here, unlike a real camera, which lists the preview sizes it
        // supports.
        return new ArrayList<Camera.Size>();
    }

    @Override
    public void onZoomChange(int zoom, boolean stopped, Camera camera) {
        mZoom = zoom;
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setMediaRecorderListener(MediaRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
    }
}
