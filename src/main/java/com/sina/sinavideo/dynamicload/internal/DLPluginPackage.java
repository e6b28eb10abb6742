/*
 * Holds, in public mutable fields, the five parts of one loaded plugin. The constructor stores its
 * arguments as given, with no checks, so any field may be null and any caller can replace one
 * later.
 */
package com.sina.sinavideo.dynamicload.internal;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * A loaded plugin: its package, class loader and resources.
 */
public class DLPluginPackage {

    public String packageName;
    public ClassLoader classLoader;
    public AssetManager assetManager;
    public Resources resources;
    public PackageInfo packageInfo;

    public DLPluginPackage(String packageName, ClassLoader classLoader, AssetManager assetManager,
            Resources resources, PackageInfo packageInfo) {
        this.packageName = packageName;
        this.classLoader = classLoader;
        this.assetManager = assetManager;
        this.resources = resources;
        this.packageInfo = packageInfo;
    }
}
