/*
 * Declares an app-wide holder for an Android Context, an SDK version query, and setters for debug
 * mode and device and user IDs.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;

public interface IVDApplication {

	//获取context
	public Context getContext();
	
	//设置context
	public void setContext(Context context);
	
	//获取播放器SDK版本号
	public String getPlayerSDKVersion();
	
	//设置DEBUG
	public void setDebug(boolean isDebug);
	
	//设置设备ID
	public void setDeviceID(String deviceID);
	
	//设置用户ID
	public void setWeiboID(String weiboID);
}
