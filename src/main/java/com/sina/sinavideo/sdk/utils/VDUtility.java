package com.sina.sinavideo.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public class VDUtility {

    /**
     * The app's private files directory.
     */
    public static String getDocumentPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The app's directory on external storage, or the private one when there is none.
     */
    public static String getSDCardDataPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? getDocumentPath(context) : dir.getAbsolutePath();
    }
}
