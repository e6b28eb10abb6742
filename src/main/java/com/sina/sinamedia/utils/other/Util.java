/*
 * Static helpers that read the preferred APN name from the telephony content provider, check that
 * external storage is mounted, test for the main thread, and report the screen width. Screen
 * metrics are kept in static fields. getScreenWidth refreshes all of them on every call through
 * getInfoFromDisplayMetrics.
 */
package com.sina.sinamedia.utils.other;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.utils.debug.SinaLog;

import java.util.Locale;

/**
 * Util
 * <pre>
 *     简要描述: APN、SD卡、线程和屏幕信息等相关的工具类
 * </pre>
 */
public class Util {
    private static int sDensityDpi = 0;
    private static float sDensity = 0F;
    private static float sScreenHeight = 0F;
    private static float sScreenWidth = 0F;
    private static float sScreenWidthDpi = 0F;
    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static String getApnName(Context context) {
        Cursor query = null;
        String apnType = "";
        try {
            // A failed query is logged and leaves the cursor null. The result is then "N/A" for a
            // null or empty cursor, "" when the name column is null or empty, and otherwise the
            // trimmed, lowercased name.
            query = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
        } catch (Exception e) {
            SinaLog.d("Failed to get apn.", e.getMessage());
        }
        if (query == null) {
            apnType = "N/A";
        } else {
            // On an empty cursor moveToFirst fails and the cursor is after the last row, which
            // leads to the "N/A" branch.
            query.moveToFirst();
            if (!query.isAfterLast()) {
                final String name = query.getString(query.getColumnIndex("name"));
                if (name != null && !name.equals("")) {
                    SinaLog.d("getApnType:" + name);
                    apnType  = name.trim().toLowerCase(Locale.getDefault());
                }
            } else {
                apnType  = "N/A";
            }
            // The cursor is closed only on the non-null path. A null cursor has nothing to close.
            query.close();
        }
        return apnType;
    }

    /**
     * 判断是否有SD卡
     * <pre>
     *
     * 返回值: 返回值 true 存在，否则返回 false。
     *
     * @return boolean value
     */
    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    public static boolean isInUIThread() {
        // True only when the calling thread is the one that runs the main Looper.
        return Looper.getMainLooper().getThread() == Thread
                .currentThread();
    }


    /**
     * 得到屏幕的宽度，单位 px
     *
     * @return
     */
    public static float getScreenWidth() {
        // Metrics are reloaded on each call, so the width follows rotation and configuration
        // changes.
        getInfoFromDisplayMetrics();
        return sScreenWidth;
    }


    private static void getInfoFromDisplayMetrics() {
        Resources resources = SinaMediaApplication.getAppContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        sDensityDpi = dm.densityDpi;
        sDensity = dm.density;
        sScreenHeight = dm.heightPixels;
        sScreenWidth = dm.widthPixels;
        // Width in dp. For example, 1080 px at density 3.0 gives 360.
        sScreenWidthDpi = sScreenWidth / sDensity;
    }


}
