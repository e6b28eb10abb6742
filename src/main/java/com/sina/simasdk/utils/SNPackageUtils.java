/*
 * Process-wide holder for an Android Context and package lookups built on it. One eagerly created
 * instance keeps the context given to setContext, and every static getter reads it through
 * getInstance. When no context has been set, the getters return fallbacks: null from
 * getPackageInfo and getCacheDir, 0 from getVersionCode and "" from getVersionName and
 * getPackageName.
 */
package com.sina.simasdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public class SNPackageUtils {

    private static final String TAG = SNPackageUtils.class.getSimpleName();

    private Context mContext;
    private SNPackageUtils() {
        mContext = null;
    }
    /**
     * Created when the class loads, so getInstance never returns null, but mContext stays null
     * until setContext.
     */
    private static SNPackageUtils packageInstance = new SNPackageUtils();
    public static SNPackageUtils getInstance() {
        return packageInstance;
    }

    public static void setContext(Context context) {
        // Overwrites any earlier context without a null check; every later getter sees the new
        // one.
        getInstance().mContext = context;
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    public static PackageInfo getPackageInfo() {
        PackageInfo info = null;
        Context context = getContext();

        if (context != null) {
            try {
                PackageManager manager = context.getPackageManager();
                info = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException x) {}
        }
        return info;
    }

    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionName : "" ;
    }

    public static File getCacheDir() {
        Context context = getContext();

        if (context == null)
            return null;

        File file;
        try {
            // Falls back to the internal cache only when this call throws. getExternalCacheDir can
            // also return null without throwing, so callers may still receive null.
            file = context.getExternalCacheDir();
        } catch (Exception e) {
            e.printStackTrace();
            file = context.getCacheDir();
        }

        return file;
    }

    public static String getPackageName() {
        Context context = getContext();

        if (context == null)
            return "";

        String packageName;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            packageName = "";
        }
        return packageName;
    }
}
