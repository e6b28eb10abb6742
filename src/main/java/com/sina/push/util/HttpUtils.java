/*
 * Builds the User-Agent string on first use and returns that same string on every later call.
 */
package com.sina.push.util;

import android.os.Build;

import com.sina.push.SinaPush;

import java.util.Locale;

public final class HttpUtils {

    private static String USER_AGENT = null;
    public static final String sPosttKey = "Postt";
    public static final String sDeviceId = "Sinanewsdid";

    public static String getUserAgent() {
        if (USER_AGENT == null) {
            synchronized(HttpUtils.class) {
                if (USER_AGENT == null) {
                    // Fields are joined with double underscores, and spaces in the model become
                    // hyphens. For example, model "Pixel 4" gives
                    // "Pixel-4__product__version__platform__release". Values read on this first
                    // call stay fixed for the life of the process.
                    USER_AGENT = String.format(Locale.getDefault(), "%s__%s__%s__%s__%s",
                            android.os.Build.MODEL.replace(" ", "-"),
                            SinaPush.getInstance().getProductName(),
                            Utils.getVersionName(),
                            SinaPush.getInstance().getPlatform(),
                            Build.VERSION.RELEASE);
                }
            }
        }
        return USER_AGENT;
    }

}
