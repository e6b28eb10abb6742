package com.sina.sinavideo.coreplayer;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;

import com.sina.sinavideo.sdk.data.VDRecorderQuality;
import com.sina.sinavideo.sdk.data.VDRecorderQuality2;
import com.sina.sinavideo.sdk.data.VDRecorderWatermark;

import java.util.Collection;
import java.util.List;

/**
 * Camera preview and recording view. The two setQuality overloads take different types:
 * VDRecorderQuality for the format and VDRecorderQuality2 for the video encoding.
 */
public interface IVDRecorderView {

	/**
	 * 
	 * 设置录制控件的视频制式
	 * 
	 * @param recorderQuality
	 */
	public void setQuality(VDRecorderQuality recorderQuality);

	/**
	 * 设置增加水印
	 * 
	 * @param watermarks
	 */
	public void setWatermarks(Collection<VDRecorderWatermark> watermarks);

	/**
	 * 
	 * 开始录制
	 */
	public void startRecording();

	/**
	 * 在退出录制的时候，停止录制
	 */
	public void stopRecording();

	/**
	 * 自动对焦，只有摄像头支持的情况下才可以设置
	 */
	public void setAutoFocus();

	/**
	 * 是否开启闪光灯,只有摄像头支持的情况下才可以设置
	 */
	public void setFlashMode(boolean isOn);
	
	/**
	 * 是否已经开启了闪光灯
	 * @return
	 */
	public boolean isFlashOn();

	/**
	 * 重新打开camera
	 */
	public void onResume();

	/**
	 * 设置缓冲时长
	 * @param second
	 */
	public void setCacheDurationSec(int second);

	/**
	 * 获取推流网速
	 * @return
	 */
	public long getStreamNetSpeed();

	/**
	 * 重置推流地址
	 * @param url
	 */
	public void setOutputPath(String url);
	/**
	 * 获取当前音频振幅
	 * @return
	 */
	public double getAudioVolume();


	/**
	 * 
	 *关闭camera
	 */
	public void onPause();

	/**
	 * 切换摄像头
	 */
	public void changeCamera();

	public void zoomIn();
	
	public void zoomOut();
	
	public void setSavePath(String savePath);

	public void onOrientationChange();

	/**
	 * 
	 * 获取预览大小
	 * 
	 * @return
	 */
	public Camera.Size getPreviewSize();

	/**
	 * 
	 * 获取当前摄像头状态，开启还是关闭
	 * 
	 * @return
	 */
	public boolean isPreviewing();

	/**
	 * 
	 * 切换摄像头
	 * 
	 * @param cameraId
	 */
	public void changeCamera(int cameraId);

	/**
	 * 
	 * 得到当前摄像头id
	 * 
	 * @return
	 */
	public int getCurrentCameraId();

	/**
	 * 
	 * 是否在直播录制
	 * 
	 * @return
	 */
	public boolean isRecording();
	
	/**
	 * 开启摄像头预览
	 */
	public void startPreview();
	
	/**
	 * 关闭摄像头预览
	 */
	public void stopPreview();

	
	/**
	* 设置视频的video编码
	* @param mRecorderQuality2
	*/
	public void setQuality(VDRecorderQuality2 mRecorderQuality2);

	/**
	 * 获取渲染状态
	 * @return
	 */
	public int getRenderStatus();
	
	/**
	 * 获取当前支持的所有尺寸
	 * @return
	 */
	public List<Camera.Size> getSupportedSize();
	
	/**
	 * This has the same parameters as Camera.OnZoomChangeListener.onZoomChange (zoom value,
	 * stopped flag, camera).
	 */
	public  void onZoomChange(int zoom, boolean stopped, Camera camera);

	/**
	 * 获取这个view
	 * @return
	 */
	public View getView();

	public void setMediaRecorderListener(MediaRecorderListener listener);

	/**
	 * This has the same signature as SurfaceTexture.OnFrameAvailableListener.onFrameAvailable.
	 */
	public void onFrameAvailable(SurfaceTexture surface);

}
