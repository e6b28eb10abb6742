package com.sina.sinavideo.sdk.widgets;

/**
 * The recording timer widget of the plugin (hours:minutes:seconds).
 */
public interface IVDHourChronometer {

    public void start();

    public void start(boolean reset);

    public void stop();
}
