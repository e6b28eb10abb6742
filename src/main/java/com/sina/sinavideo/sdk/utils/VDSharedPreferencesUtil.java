/*
 * Keeps plugin state in one private preferences file. Each getter reads one key, and each setter
 * writes one key and commits it immediately. Keys that were never written come back as defaults:
 * null for the path and MD5, and 0 for the version.
 */
package com.sina.sinavideo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The installed plugin's path, version and MD5, and the upgrade state, in one preferences file.
 */
public class VDSharedPreferencesUtil {

    private static final String PREF_NAME = "vd_plugin_pref";
    private static final String KEY_PATH = "plugin_path";
    private static final String KEY_VERSION = "plugin_version";
    private static final String KEY_MD5 = "plugin_md5";
    private static final String KEY_UPGRADE_VERSION = "plugin_upgrade_version";
    private static final String KEY_DOWNLOAD = "plugin_download";

    /**
     * Looked up again on every call rather than cached; the platform returns the same instance for
     * a given file name within a process.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null until a plugin has been loaded.
     */
    public static String getPluginPath(Context context) {
        return sp(context).getString(KEY_PATH, null);
    }

    public static void setPluginPath(Context context, String path) {
        // commit writes synchronously, unlike apply, so the value is on disk before the setter
        // returns and blocks the calling thread while it writes.
        sp(context).edit().putString(KEY_PATH, path).commit();
    }

    public static int getPluginVersion(Context context) {
        // 0 means no version has been stored yet.
        return sp(context).getInt(KEY_VERSION, 0);
    }

    public static void setPluginVersion(Context context, int version) {
        sp(context).edit().putInt(KEY_VERSION, version).commit();
    }

    public static String getPluginMD5(Context context) {
        return sp(context).getString(KEY_MD5, null);
    }

    public static void setPluginMD5(Context context, String md5) {
        sp(context).edit().putString(KEY_MD5, md5).commit();
    }

    /**
     * This class only writes the upgrade-version and download keys; it has no getter for either.
     */
    public static void setPluginUpgradeVersion(Context context, int version) {
        sp(context).edit().putInt(KEY_UPGRADE_VERSION, version).commit();
    }

    public static void setPluginDownload(Context context, boolean downloaded) {
        sp(context).edit().putBoolean(KEY_DOWNLOAD, downloaded).commit();
    }
}
