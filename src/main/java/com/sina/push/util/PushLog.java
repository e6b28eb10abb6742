/*
 * Forwards log messages to android.util.Log under one tag. It does so only while
 * SinaPush.isDebug() is true; with debug off nothing is logged through it.
 */
package com.sina.push.util;

import android.util.Log;

import com.sina.push.SinaPush;

public class PushLog {
    /**
     * Public and mutable, so a change applies to all later calls.
     */
    public static String TAG = "<SinaPush>";

    public static void d(String msg) {
        if (SinaPush.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg, Throwable t) {
        if (SinaPush.isDebug()) {
            Log.d(TAG, msg, t);
        }
    }

    public static void i(String msg) {
        if (SinaPush.isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String msg, Throwable t) {
        if (SinaPush.isDebug()) {
            Log.i(TAG, msg, t);
        }
    }

    public static void w(String msg) {
        if (SinaPush.isDebug()) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String msg, Throwable t) {
        if (SinaPush.isDebug()) {
            Log.w(TAG, msg, t);
        }
    }

    public static void e(String msg) {
        if (SinaPush.isDebug()) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable t) {
        if (SinaPush.isDebug()) {
            Log.e(TAG, msg, t);
        }
    }
}
