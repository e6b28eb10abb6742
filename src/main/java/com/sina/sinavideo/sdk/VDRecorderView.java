/*
 * Exposes a camera recording view whose real work is done by a recorder core supplied by a
 * dynamically loaded plugin, and forwards every public call to that core. Each constructor first
 * makes sure a shared proxy has been obtained from PluginManager, then asks that proxy for a core
 * instance and adds the core's view as a child of this layout. When no proxy is available the core
 * stays null, so setters and actions silently do nothing and each getter returns a fixed default
 * (false, -1 or null). Only getRemoteCore returning null lets a caller tell a missing core from a
 * real default value.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sina.sinavideo.coreplayer.IVDRecorderView;
import com.sina.sinavideo.coreplayer.MediaRecorderListener;
import com.sina.sinavideo.dynamicload.DLProxyVDRecorderView;
import com.sina.sinavideo.sdk.data.VDRecorderQuality;
import com.sina.sinavideo.sdk.data.VDRecorderQuality2;
import com.sina.sinavideo.sdk.data.VDRecorderWatermark;

import java.util.Collection;
import java.util.List;

public class VDRecorderView extends FrameLayout {
    /**
     * Shared by all instances in the process and set by the first constructor whose lookup returns
     * non-null; later contexts reuse it unchanged. While the lookup keeps returning null, each new
     * construction retries it.
     */
    private static DLProxyVDRecorderView StaticProxy=null;
    /**
     * Null when no proxy existed at construction time; it is assigned only in the constructors, so
     * every method below null-checks it before delegating.
     */
    private IVDRecorderView core=null;
    public VDRecorderView(Context context) {
        super(context);
        if (StaticProxy==null) StaticProxy= PluginManager.getInstance(context).getDLProxyVDRecorderView();
        if (StaticProxy!=null)
        {
            core = StaticProxy.createRemoteInstance(context);
            // Attaching the core's view is what places the plugin's content inside this layout;
            // without it nothing from the core would show in this view.
            addView(core.getView());
        }
    }

    public VDRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (StaticProxy==null) StaticProxy= PluginManager.getInstance(context).getDLProxyVDRecorderView();
        if (StaticProxy!=null)
        {
            // Same lazy proxy lookup as the one-argument constructor, here passing the inflation
            // attributes on to the core.
            core = StaticProxy.createRemoteInstance(context, attrs);
            addView(core.getView());
        }
    }

    public VDRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (StaticProxy==null) StaticProxy= PluginManager.getInstance(context).getDLProxyVDRecorderView();
        if (StaticProxy!=null)
        {
            core = StaticProxy.createRemoteInstance(context, attrs, defStyle);
            addView(core.getView());
        }
    }
    /**
     * A view gets no onResume or onPause from Android, so the host activity must call these from
     * its own matching callbacks.
     */
    public void onResume() {
        if (core != null) {
            core.onResume();
        }
    }

    public void onPause() {
        if (core != null) {
            core.onPause();
        }
    }
    public void onFrameAvailable(SurfaceTexture st){
        if (core != null) {
            core.onFrameAvailable(st);
        }
    }
    public void setOutputPath(String videoPath) {
        if (core != null) {
            core.setOutputPath(videoPath);
        }
    }
    public void setSavePath(String dataDir) {
        if (core != null) {
            core.setSavePath(dataDir);
        }
    }
    public void setQuality(VDRecorderQuality vdRcorderQuality) {
        if (core != null) {
            core.setQuality(vdRcorderQuality);
        }
    }

    public void setQuality(VDRecorderQuality2 vdRcorderQuality2) {
        if (core != null) {
            core.setQuality(vdRcorderQuality2);
        }
    }

    public void setMediaRecorderListener (MediaRecorderListener l) {
        if (core != null) {
            core.setMediaRecorderListener(l);
        }
    }
    public boolean isPreviewing() {
        // Without a core this reports false, the same answer an idle core would give.
        return core == null ? false : core.isPreviewing();
    }

    public void startPreview() {
        if (core != null) {
            core.startPreview();
        }
    }
    public void stopPreview() {
        if (core != null) {
            core.stopPreview();
        }
    }
    public void zoomIn() {
        if (core != null) {
            core.zoomIn();
        }
    }
    public void zoomOut() {
        if (core != null) {
            core.zoomOut();
        }
    }
    public void setAutoFocus(){
        if (core != null) {
            core.setAutoFocus();
        }
    }
    public void onZoomChange(int zoomValue, boolean stopped,
                             android.hardware.Camera camera) {
        if (core != null) {
            core.onZoomChange(zoomValue, stopped, camera);
        }
    }
    public void setFlashMode(boolean isFlashOn) {
        if (core != null) {
            core.setFlashMode(isFlashOn);
        }
    }
    public void changeCamera() {
        if (core != null) {
            core.changeCamera();
        }
    }
    public void changeCamera(int cameraid) {
        if (core != null) {
            core.changeCamera(cameraid);
        }
    }
    public boolean isFlashOn() {
        return core == null ? false : core.isFlashOn();
    }
    public void startRecording() {
        if (core != null) {
            core.startRecording();
        }
    }

    public void stopRecording() {
        if (core != null) {
            core.stopRecording();
        }
    }
    public List<Camera.Size> getSupportedSize() {
        // Returns null rather than an empty list when no core exists, so callers must check before
        // iterating.
        return core == null ? null : core.getSupportedSize();
    }
    public long getStreamNetSpeed() {
        // -1 marks the absence of a core; any value from a real core is passed through unchanged.
        return core == null ? -1 : core.getStreamNetSpeed();
    }
    public Camera.Size getPreviewSize() {
        return core == null ? null : core.getPreviewSize();
    }

    public int getCurrentCameraId() {
        return core == null ? -1 : core.getCurrentCameraId();
    }

    public double getAudioVolume() {
        return core == null ? -1 : core.getAudioVolume();
    }

    public IVDRecorderView getRemoteCore() {
        // Exposes the plugin instance itself, or null when none was created; calls made on it
        // directly bypass the null checks in this class.
        return core == null ? null : core;
    }
    public int getRenderStatus() {
        return core == null ? -1 : core.getRenderStatus();
    }

    public boolean isRecording () {
        return core == null ? false : core.isRecording();
    }
    /***
     * please call this function in activity onConfigurationChanged
     * if you don't call this,the encode and play may run abnormal
     * */
    public void onOrientationChange() {
        if (core != null) {
            core.onOrientationChange();
        }
    }

    public void setWatermarks(java.util.Collection<VDRecorderWatermark> watermarks) {
        if (core != null) {
            core.setWatermarks(watermarks);
        }
    }
    /**
     * The value is forwarded unchanged; no range check is made here, so zero or negative seconds
     * reach the core as given.
     */
    public void setCacheDurationSec(int sec) {
        if (core != null) {
            core.setCacheDurationSec(sec);
        }
    }
}
