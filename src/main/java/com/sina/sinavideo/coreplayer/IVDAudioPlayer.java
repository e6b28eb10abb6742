/*
 * Declares an audio-only player driven by the SDK's video info types. A player is initialized,
 * opened with one video or a whole list, controlled through play, pause, seek and resume, and torn
 * down with release. Playback events reach the caller through the SDK extension listeners
 * registered by the setters.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;

import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public interface IVDAudioPlayer {

	//initAudio
	public void initAudio();
	
	//init
	public void init();
	
	//open	
	public void open(Context context, VDVideoInfo vdvideoinfo);
	
	//open
	public void open(Context context, VDVideoListInfo listinfo);

	//reopen
	public void reOpen(Context context, VDVideoListInfo listinfo);
	
	//release
	public void release(boolean flag);

	//setPreparedListener
	public void setPreparedListener(VDVideoExtListeners.OnVDVideoPreparedListener listener);
	
	//setCompletionListener
	public void setCompletionListener(VDVideoExtListeners.OnVDVideoCompletionListener Vdvideo);
	
	//setInfoListener
	public void setInfoListener(VDVideoExtListeners.OnVDVideoInfoListener listener);
	
	//setErrorListener
	public void setErrorListener(VDVideoExtListeners.OnVDVideoErrorListener listener);
	
	//getPlayerStatus
	public  int getPlayerStatus();
	
	//getListInfo
	public VDVideoListInfo getListInfo();
	
	//getCurrentVideo
	public VDVideoInfo getCurrentVideo();
	//Start
	public void start();
	
	//Stop
	public void stop();
	
	//pause	
	public void pause();
	//play
	public void play(int index);
	
	//Play
	public void play(int index, long startMsec);
	
	//isplaying
	public boolean getIsPlaying();
	//seekTo
	public void seekTo(long msec);

	//resume
	public void resume();
	
	/**
	 * Takes an int progress, while seekTo takes a long millisecond position.
	 */
	void dragSoundSeekTo(int progress);
	
	/**
	 * Takes the SDK-level progress listener, a different type from the onProgressUpdateListener
	 * nested in IMediaPlayer.
	 */
	void setOnProgressUpdateListener(VDVideoExtListeners.OnProgressUpdateListener progressListener);
	
}
