package com.sina.sinavideo.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the package info of a plugin apk file.
 */
public class DLUtils {

    /**
     * Null when the file is no readable apk.
     */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        try {
            return context.getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Throwable e) {
            return null;
        }
    }
}
