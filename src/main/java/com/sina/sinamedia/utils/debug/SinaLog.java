package com.sina.sinamedia.utils.debug;

import android.util.Log;

/**
 * App log: d/i print only while print_log is "on" in the debug config, w/e always print.
 */
public class SinaLog {
    private static final String TAG = "SinaLog";

    public static void d(String format, Object... args) {
        if (DebugConfig.getInstance().isPrintLogSwitchOn()) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void i(String format, Object... args) {
        if (DebugConfig.getInstance().isPrintLogSwitchOn()) {
            Log.i(TAG, format(format, args));
        }
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void w(Throwable t, String format, Object... args) {
        Log.w(TAG, format(format, args), t);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    /** Formats only when there are arguments; a format that does not fit them is joined as text. */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(String.valueOf(format));
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
