/*
 * Declares a controller that drives an IVDRecorderView. It starts and stops recording for a
 * program under an authorization token, pauses and resumes it, and manages where recordings are
 * saved.
 */
package com.sina.sinavideo.coreplayer;

import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDRecorderStruct;
import com.sina.sinavideo.sdk.data.VDRecorderToken;

public interface IVDRecorderControllerView {

	public void setRecorderView(IVDRecorderView recorderView);
	/**
	 * 停止录制并停止RTMP直播
	 */
	public void stopRecord();
	
	/**
	 * 启动录制并直播RTMP
	 */
	public void startRecord(VDRecorderToken token ,VDRecorderStruct.Program program);
	 
	/**
	 * 暂停录制
	 */
	public void pause();
	
	/**
	 * 恢复录制
	 */
	public void resume();

	/**
	 * 设置所有录制完全后调用
	 */
	void setOnRecordOverListener(VDVideoExtListeners.OnVDRecordOverListener recordOverListener);

	/**
	 * 设置录制视频的保存路径
	 */
	void setRecordSaveDirectory(String string);

	/**
	 * 获取录制视频的保存路径
	 * 
	 * @return
	 */
	String getRecordSaveDirectory();

	/**
	 * Takes a flag for keeping recordings, separate from choosing their directory.
	 */
	public void setSaveRecord(boolean saveRecord);
	

}
