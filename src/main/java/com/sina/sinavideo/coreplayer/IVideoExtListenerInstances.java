/*
 * Declares a hub for the SDK extension listeners. Its setters each take one listener of a given
 * VDVideoExtListeners type. Its notify methods report playlist, ad, controller bar, pause,
 * audio-switch, player-switch, seek-drag and player-change events, passing the VDVideoInfo or
 * timing values involved.
 */
package com.sina.sinavideo.coreplayer;

import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;

public interface IVideoExtListenerInstances {

    public void setOnVDVideoPreparedListener(VDVideoExtListeners.OnVDVideoPreparedListener listener);

    public void setOnVDVideoCompletionListener(VDVideoExtListeners.OnVDVideoCompletionListener listener);

    public void setOnVDVideoErrorListener(VDVideoExtListeners.OnVDVideoErrorListener listener);

    public void setOnVDVideoInfoListener(VDVideoExtListeners.OnVDVideoInfoListener listener);

    public void setOnProgressUpdateListener(VDVideoExtListeners.OnProgressUpdateListener listener);

    public void setOnVDShowHideControllerListener(VDVideoExtListeners.OnVDShowHideControllerListener listener);

    public void setOnVDSeekBarChangeListener(VDVideoExtListeners.OnVDSeekBarChangeListener listener);

    public void setOnVDPlayPausedListener(VDVideoExtListeners.OnVDPlayPausedListener playPausedListener);

    public void setPlaylistListener(VDVideoExtListeners.OnVDVideoPlaylistListener listener);

    public void setInsertADListener(VDVideoExtListeners.OnVDVideoInsertADListener listener);

    public void setOnVDVideoInsertADEndListener(VDVideoExtListeners.OnVDVideoInsertADEndListener listener);

    public void setOnVDVideoPlayerChangeListener(VDVideoExtListeners.OnVDVideoPlayerChangeListener listener);

    public void setFrameADListener(VDVideoExtListeners.OnVDVideoFrameADListener frameADListener);

    public void setOnVDVideo2AudioListener(VDVideoExtListeners.OnVDVideo2AudioListener OnVDVideo2AudioListener);

    public void setOnVDPlayerTypeSwitchListener(VDVideoExtListeners.OnVDPlayerTypeSwitchListener listener);

    /**
     * type is a plain int code, passed along with the video the playlist event concerns.
     */
    public void notifyPlaylistListener(VDVideoInfo vdVideoInfo, int type);

    public void notifyInsertADListenerClick();

    public void notifyInsertADListenerStepout();

    /**
     * Takes no argument here, while IVideoViewController's versions take a showLoading flag or a
     * timeout.
     */
    public void notifyShowControllerBar();

    public void notifyHideControllerBar();

    public void notifyPlayPausedListener(VDVideoInfo vdVideoInfo);

    public void notifyVideo2AudioListener(VDVideoInfo vdVideoInfo);

    /**
     * Pairs by subject with setOnVDPlayerTypeSwitchListener, carrying the video and an int type.
     */
    public void notifySwitchPlayerListener(VDVideoInfo vdVideoInfo, int type);

    /**
     * playTime is an int and progress a long, so callers pass them in different widths.
     */
    public void notifySeekBarDragProgress(int playTime, long progress);

    /**
     * time is a long like the positions used elsewhere in the SDK.
     */
    public void notifyPlayerChange(int type, long time);


}
