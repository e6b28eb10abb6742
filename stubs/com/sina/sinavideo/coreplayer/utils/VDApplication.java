/*
 * One shared instance stores each value set; only the context reads back, and the version is
 * fixed.
 */
package com.sina.sinavideo.coreplayer.utils;

import android.content.Context;

import com.sina.sinavideo.coreplayer.IVDApplication;

/**
 * Stand-in for the player plugin's application object: keeps what the host sets.
 */
public class VDApplication implements IVDApplication {

    private static final VDApplication sInstance = new VDApplication();

    private Context mContext;
    private boolean mDebug;
    private String mDeviceID;
    private String mWeiboID;

    public static VDApplication getInstance() {
        return sInstance;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public String getPlayerSDKVersion() {
        return "stand-in";
    }

    @Override
    public void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    @Override
    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    @Override
    public void setWeiboID(String weiboID) {
        mWeiboID = weiboID;
    }
}
