package com.sina.sinavideo.sdk.utils;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class LOG {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
