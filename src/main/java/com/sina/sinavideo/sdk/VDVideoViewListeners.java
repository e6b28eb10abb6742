/*
 * Nested callback interfaces of the player controller. Only the first three declare methods. The
 * other seven are empty, so implementing one of them adds a type but never delivers a call.
 */
package com.sina.sinavideo.sdk;

/**
 * Listeners of the player controller.
 */
public class VDVideoViewListeners {

    public interface OnBufferingUpdateListener {
        public void onBufferingUpdate(int percent);
    }

    public interface OnErrorListener {
        public boolean onError(int what, int extra);
    }

    public interface OnSoundChangedListener {
        public void onSoundChanged(int currVolume);
    }

    public interface OnChangePlayerListener {
    }

    public interface OnVideoInsertADListener {
    }

    public interface OnVideoUIRefreshListener {
    }

    public interface OnShowHideADContainerListener {
    }

    public interface OnVideoFrameADListener {
    }

    public interface OnScreenTouchListener {
    }

    public interface OnRegisterDLNAListener {
    }
}
