package com.sina.sinavideo.dynamicload.internal;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.sina.sinavideo.sdk.utils.DLUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Loads plugin apk files and keeps them by package name.
 * <p>
 * A plugin's classes come from a dex class loader over the file, whose parent is the app's class
 * loader; its resources from an asset manager over the file. Where neither can be had (a file the
 * platform cannot read as an apk, or a JVM without dex support), the app's own class loader and
 * resources stand in, so classes built into the app are found under the same names.
 */
public class DLPluginManager {

    private static final String TAG = "DLPluginManager";

    /** The package every caller looks the player plugin up by, used when the file names none. */
    public static final String DEFAULT_PACKAGE = "com.sina.sinavideo.coreplayer";

    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;
    public static final int START_RESULT_TYPE_ERROR = 3;

    private static DLPluginManager sInstance;

    private final Context mContext;
    private final HashMap<String, DLPluginPackage> mPackagesHolder = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        Context app = context.getApplicationContext();
        mContext = app == null ? context : app;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager(context);
        }
        return sInstance;
    }

    /**
     * Loads the plugin at dexPath, or returns the one already loaded under its package name.
     */
    public synchronized DLPluginPackage loadApk(String dexPath) {
        PackageInfo packageInfo = DLUtils.getPackageInfo(mContext, dexPath);
        String packageName = packageInfo != null && packageInfo.packageName != null
                ? packageInfo.packageName : DEFAULT_PACKAGE;
        DLPluginPackage pluginPackage = mPackagesHolder.get(packageName);
        if (pluginPackage == null) {
            AssetManager assetManager = createAssetManager(dexPath);
            Resources resources = assetManager == null ? mContext.getResources()
                    : new Resources(assetManager, mContext.getResources().getDisplayMetrics(),
                            mContext.getResources().getConfiguration());
            pluginPackage = new DLPluginPackage(packageName, createClassLoader(dexPath),
                    assetManager == null ? mContext.getAssets() : assetManager, resources, packageInfo);
            mPackagesHolder.put(packageName, pluginPackage);
        }
        return pluginPackage;
    }

    private ClassLoader createClassLoader(String dexPath) {
        try {
            File dexOutputDir = mContext.getDir("dex", Context.MODE_PRIVATE);
            return new DexClassLoader(dexPath, dexOutputDir.getAbsolutePath(), null,
                    mContext.getClassLoader());
        } catch (Throwable e) {
            Log.w(TAG, "no dex class loader for " + dexPath + ", using the app's: " + e);
            return mContext.getClassLoader();
        }
    }

    /**
     * Null when the file holds no resources the platform can read.
     */
    private AssetManager createAssetManager(String dexPath) {
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            Object cookie = addAssetPath.invoke(assetManager, dexPath);
            if (cookie instanceof Integer && (Integer) cookie != 0) {
                return assetManager;
            }
        } catch (Throwable e) {
            Log.w(TAG, "no asset manager for " + dexPath + ": " + e);
        }
        return null;
    }

    public DLPluginPackage getPackage(String packageName) {
        return mPackagesHolder.get(packageName);
    }

    public Resources getPackageResource(String packageName) {
        DLPluginPackage pluginPackage = getPackage(packageName);
        return pluginPackage == null ? null : pluginPackage.resources;
    }

    /**
     * Null when the package is not loaded or holds no such class.
     */
    public Class<?> getPluginClass(String packageName, String className) {
        DLPluginPackage pluginPackage = getPackage(packageName);
        if (pluginPackage == null) {
            return null;
        }
        try {
            return pluginPackage.classLoader.loadClass(className);
        } catch (Throwable e) {
            Log.w(TAG, "no class " + className + " in " + packageName + ": " + e);
            return null;
        }
    }

    /**
     * Resolves the intent's class in its plugin; returns a START_RESULT_* code for a failure,
     * else the class.
     */
    private Object resolve(DLIntent dlIntent, Class<?> type) {
        if (getPackage(dlIntent.getPluginPackage()) == null) {
            return START_RESULT_NO_PKG;
        }
        Class<?> clazz = getPluginClass(dlIntent.getPluginPackage(), dlIntent.getPluginClass());
        if (clazz == null) {
            return START_RESULT_NO_CLASS;
        }
        if (!type.isAssignableFrom(clazz)) {
            return START_RESULT_TYPE_ERROR;
        }
        dlIntent.setClassName(mContext, clazz.getName());
        return clazz;
    }

    public int startPluginActivityForResult(Context context, DLIntent dlIntent, int requestCode) {
        Object result = resolve(dlIntent, Activity.class);
        if (result instanceof Integer) {
            return (Integer) result;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(dlIntent, requestCode);
        } else {
            dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dlIntent);
        }
        return START_RESULT_SUCCESS;
    }

    public int startPluginService(Context context, DLIntent dlIntent) {
        Object result = resolve(dlIntent, Service.class);
        if (result instanceof Integer) {
            return (Integer) result;
        }
        context.startService(dlIntent);
        return START_RESULT_SUCCESS;
    }

    public int stopPluginService(Context context, DLIntent dlIntent) {
        Object result = resolve(dlIntent, Service.class);
        if (result instanceof Integer) {
            return (Integer) result;
        }
        context.stopService(dlIntent);
        return START_RESULT_SUCCESS;
    }

    public int bindPluginService(Context context, DLIntent dlIntent, ServiceConnection conn, int flags) {
        Object result = resolve(dlIntent, Service.class);
        if (result instanceof Integer) {
            return (Integer) result;
        }
        context.bindService(dlIntent, conn, flags);
        return START_RESULT_SUCCESS;
    }

    public int unBindPluginService(Context context, DLIntent dlIntent, ServiceConnection conn) {
        Object result = resolve(dlIntent, Service.class);
        if (result instanceof Integer) {
            return (Integer) result;
        }
        context.unbindService(conn);
        return START_RESULT_SUCCESS;
    }
}
