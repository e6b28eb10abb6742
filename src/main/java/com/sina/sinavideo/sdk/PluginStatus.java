/*
 * Plugin load states; each constant is shared, so exception() overwrites the cause stored on it
 * and returns that constant.
 */
package com.sina.sinavideo.sdk;

public enum PluginStatus {
    Running, Ready, LoadError, CopyError, OtherError;

    private Throwable mException;

    public PluginStatus exception(Throwable e) {
        this.mException = e;
        return this;
    }

    public Throwable getException() {
        return mException;
    }
}
