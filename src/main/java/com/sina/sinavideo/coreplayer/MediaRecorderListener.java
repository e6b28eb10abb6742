package com.sina.sinavideo.coreplayer;

/**
 * Told by the recorder view whether recording started.
 */
public interface MediaRecorderListener {

    public void onSuccess();

    public void onError(int errorCode);
}
