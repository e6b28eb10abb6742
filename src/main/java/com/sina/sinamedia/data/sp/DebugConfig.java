/*
 * Holds debug switches in the debug_config preferences file through its own lazily created
 * singleton rather than SpManager, whose registry does not list this class. The setters persist
 * flags, while the getters shown return constant false.
 */
package com.sina.sinamedia.data.sp;

/**
 * app debug 开关
 */
public class DebugConfig extends BaseSp {

    private static volatile DebugConfig sInstance;

    /**
     * Double-checked locking on the volatile field creates the instance once, even under
     * concurrent first calls.
     */
    public static DebugConfig getInstance() {
        if (sInstance == null) {
            synchronized (DebugConfig.class) {
                if (sInstance == null) {
                    sInstance = new DebugConfig();
                }
            }
        }
        return sInstance;
    }


    private static final String SP_NAME = "debug_config";
    private static final String SP_KEY_DEBUG = "debug_on";

    private static final String SP_H5_ONLIEN = "h5_online_on";

    DebugConfig() {
        super(SP_NAME);
    }

    public boolean isDebug() {
        return false;
    }

    public void setDebug(boolean isDebug) {
        putBoolean(SP_KEY_DEBUG, isDebug);
    }

    public boolean isDebugMode() {
        return false;
    }


    public boolean isH5Online() {
        return false;
    }

    public void setH5Online(boolean isH5Online) {
        putBoolean(SP_H5_ONLIEN, isH5Online);
    }

}
