/*
 * Groups the callback interfaces a host implements to receive player and recorder events. Each is
 * a nested interface with one or two methods. Several of them pass the VDVideoInfo of the video
 * concerned, so one handler can tell which play-list entry an event belongs to.
 */
package com.sina.sinavideo.sdk;

import com.sina.sinavideo.sdk.data.VDVideoInfo;

/**
 * Listeners the host registers on a player (and on the recorder API) for its events.
 */
public class VDVideoExtListeners {

    public interface OnProgressUpdateListener {
        public void onProgressUpdate(long position, long duration);
    }

    public interface OnVDVideoPreparedListener {
        public void onVDVideoPrepared(VDVideoInfo info);
    }

    public interface OnVDPlayPausedListener {
        public void onPlayPaused(VDVideoInfo info);
    }

    public interface OnVDVideoCompletionListener {
        public void onVDVideoCompletion(VDVideoInfo info, int status);
    }

    public interface OnVDVideoErrorListener {
        public void onVDVideoError(VDVideoInfo info, int what, int extra);
    }

    public interface OnVDVideoInfoListener {
        public void onVDVideoInfo(VDVideoInfo info, int what);
    }

    public interface OnVDVideoPlaylistListener {
        public void onPlaylistClick(VDVideoInfo info, int position);
    }

    public interface OnVDVideoInsertADListener {
        public void onInsertADClick();

        public void onInsertADStepOutClick();
    }

    public interface OnVDVideoInsertADEndListener {
        public void onInsertADEnd();
    }

    public interface OnVDShowHideControllerListener {
        public void hideControllerBar();

        public void showControllerBar();
    }

    public interface OnVDSeekBarChangeListener {
        public void onProgressChanged(int playTime, long progress);
    }

    public interface OnVDVideoPlayerChangeListener {
        /**
         * The method name starts with a capital letter, unlike the others, and implementations
         * must spell it exactly that way.
         */
        public void OnVDVideoPlayerChange(int type, long time);
    }

    public interface OnVDVideoFrameADListener {
        public void onFrameADPrepared();
    }

    public interface OnVDVideo2AudioListener {
        public void onVideo2Audio(VDVideoInfo info);
    }

    public interface OnVDPlayerTypeSwitchListener {
        public void onPlayerTypeSwitch(VDVideoInfo info, int type);
    }

    public interface OnVDRecordOverListener {
        public void onRecordOver();
    }

    public interface OnVDRecorderApiListener {
        /**
         * The varargs result carries no element types, so a handler has to use requestId to know
         * which call finished and what to cast each element to.
         */
        public void onVDComplete(int requestId, Object... result);

        /**
         * Failures arrive here rather than in onVDComplete, so a handler must be ready for a
         * request to end through either method.
         */
        public void onVDException(Exception e);
    }
}
