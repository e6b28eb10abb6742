/*
 * Static helpers shared by the push code. They cover device checks for vendor push services and
 * cached package and version names. They also keep a client id and a rotating notification id in a
 * private preferences file, throw exceptions only in debug mode, run work in the background and
 * read streams. Most helpers take their Context from SinaPush.getApplicationContext, so SinaPush
 * must hold one before they are called.
 */
package com.sina.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.push.SinaPush;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class Utils {

    private static final String PREFERENCE_KEY_NOTIFICATION_ID = "notification_id";

    private static final String PREFERENCE_NAME_PUSH = "mipush";
    private static final String PREFERENCE_KEY_CLIENT_ID = "client_id";
    private static final String DEFAULT_IMEI = "NoImei";
    /**
     * Lazily filled caches. An empty value counts as not yet cached.
     */
    private static String PACKAGE_NAME;
    private static String VERSION_NAME;
    private static String IMEI;

    public static boolean isMIUI() {
        return MiPushClient.shouldUseMIUIPush(SinaPush.getApplicationContext());
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties. Any exception thrown
     * along the way, including a value that ends right at a prefix, leaves the result false.
     */
    public static boolean isSupportHwSysPush() {
        boolean isHuaWei = false;
        try {
            String EMUI_NAME = "EmotionUI";
            String EMUI_SHORT_NAME = "EmotionUI_";
            String[] abbreviates = new String[] {EMUI_SHORT_NAME, EMUI_NAME + " "};
            Class<?> clString = Class.forName("android.os.SystemProperties");
            Method method = clString.getDeclaredMethod("get", String.class);
            // The receiver argument is ignored because get is static. An empty or null value
            // returns false.
            String emuiVerision = (String)method.invoke(clString, "ro.build.version.emui");
            if (TextUtils.isEmpty(emuiVerision)) {
                return false;
            }

            // Prefixes are tried in order, and only the first one found in the value is examined
            // before the loop breaks.
            for (int i = 0; i < abbreviates.length; i++) {
                String abbr = abbreviates[i];
                int index = emuiVerision.lastIndexOf(abbr);
                if (index == -1) {
                    continue;
                }
                // The single character after the prefix becomes a digit by subtracting '0'. For
                // example, "EmotionUI_3.0" gives 3, which is at least 2, so the result is true.
                char heightVersion = emuiVerision.charAt(index + abbr.length());
                int major = heightVersion - 0x30;
                if (major >= 2) {
                    isHuaWei = true;
                }

                break;
            }
        } catch (Exception e) {

        }
        return isHuaWei;
    }

    public static String getPackageName() {
        if (!TextUtils.isEmpty(PACKAGE_NAME)) {
            return PACKAGE_NAME;
        } else {
            Context context = SinaPush.getApplicationContext();
            ApplicationInfo info = context.getApplicationInfo();
            PACKAGE_NAME = info.packageName;
            return PACKAGE_NAME;
        }
    }

    /**
     * Get application's version name.
     *
     * @return version name.
     */
    public static String getVersionName() {
        // An empty result is not cached. If the package lookup fails, it is retried on each call.
        if (!TextUtils.isEmpty(VERSION_NAME)) {
            return VERSION_NAME;
        } else {
            Context context = SinaPush.getApplicationContext();
            String packageName = getPackageName();
            PackageManager pm = context.getPackageManager();
            try {
                VERSION_NAME = pm.getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (VERSION_NAME == null) {
                VERSION_NAME = "";
            }
            return VERSION_NAME;
        }
    }

    public static void clearSavedClientId() {
        Context context = SinaPush.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_PUSH,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes an empty string rather than removing the key. getSavedClientId therefore returns
        // an empty string both after clearing and when nothing was ever saved.
        editor.putString(PREFERENCE_KEY_CLIENT_ID, "");
        editor.apply();
    }

    public static String getSavedClientId() {
        Context context = SinaPush.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_PUSH,
                Context.MODE_PRIVATE);

        return preferences.getString(PREFERENCE_KEY_CLIENT_ID, "");
    }

    public static void saveClientId(String clientId) {
        PushLog.i("Saving aid : " + clientId);

        Context context = SinaPush.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_PUSH,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_KEY_CLIENT_ID, clientId);
        editor.apply();
    }

    /**
     * 从0到通知数量上限循环.
     **/
    public static int generateNotificationId() {
        Context context = SinaPush.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME_PUSH,
                Context.MODE_PRIVATE);
        // Returns the stored counter and stores the next value modulo the limit. For example, with
        // a limit of 5, a stored 4 returns 4 and stores 0. The first call returns 0. A limit of
        // zero makes the modulo throw ArithmeticException.
        int id = preferences.getInt(PREFERENCE_KEY_NOTIFICATION_ID, 0);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFERENCE_KEY_NOTIFICATION_ID,
                ((id + 1)) % SinaPush.getInstance().getNotificationNumberLimit());
        editor.apply();

        return id;
    }

    /**
     * Throw runtime exception if in debug mode,
     * otherwise nothing happen.
     *
     * @param msg       message string
     * @param throwable Throwable
     */
    public static void throwIfDebug(String msg, Throwable throwable) {
        // With debug off, the throwable is dropped and the caller carries on.
        if (SinaPush.isDebug()) {
            throw new RuntimeException(msg, throwable);
        }
    }

    /**
     * Check object whether null or not to prevent NullException
     *
     * @param objs objects
     * @return whether all objects is not null
     */
    public static boolean assertNotNull(Object... objs) {
        // Stops at the first null. A call with no arguments returns true.
        for (Object obj : objs) {
            if (obj == null) {
                if (SinaPush.isDebug()) {
                    throw new NullPointerException();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Check and execute Runnable in background thread.
     *
     * @param runnable Runnable
     */
    public static void asyncExecute(final Runnable runnable) {
        // Work started from the main thread goes to an AsyncTask. From any other thread it runs
        // synchronously before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {

                @Override
                protected Void doInBackground(String... params) {
                    runnable.run();
                    return null;
                }

            };
            task.execute();
        } else {
            runnable.run();
        }
    }

    /**
     * Helper method to read from input stream.
     *
     * @param is input stream to read.
     * @param charset charset of the content, platform default if empty
     * @return String read
     * @throws IOException on io exception
     */
    public static String readInputStream(InputStream is, String charset) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 only at end of stream, so a zero-length read simply loops again.
        while ((length = is.read(buffer)) >= 0) {
            result.write(buffer, 0, length);
        }
        // A null or empty charset uses the platform default. An unknown charset name throws
        // UnsupportedEncodingException, which is an IOException.
        return TextUtils.isEmpty(charset)? result.toString() : result.toString(charset);
    }

    /**
     * Compare two objects with null-checking.
     *
     * @param obj1 first object
     * @param obj2 second object
     */
    public static boolean equals(Object obj1, Object obj2) {
        // Two nulls count as equal. Otherwise the first object's equals decides.
        if (obj1 == null) {
            return obj2 == null;
        } else {
            return obj1.equals(obj2);
        }
    }

}
