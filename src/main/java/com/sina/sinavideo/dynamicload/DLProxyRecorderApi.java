/*
 * Creates recorder API objects from a loaded plugin package through the public no-argument
 * constructor of a fixed class. That constructor is looked up once, and only if the manager
 * already holds the package. getInstance caches the first proxy regardless of later arguments.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;

import com.sina.sinavideo.coreplayer.IVDRecorderApi;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public class DLProxyRecorderApi {
    private static final String ClassName = "com.sina.sinavideo.coreplayer.record.api.VDRecorderApi";

    private String mPackageName;

    private WeakReference<Context> mContextReference;

    private Constructor mConstructor;

    private DLPluginManager mPluginManager;
    private DLPluginPackage mPluginPackage;

    public DLProxyRecorderApi(Context context, String pkgName) {
        this.mPackageName = pkgName;
        mContextReference = new WeakReference<Context>(context);

        mPluginManager = DLPluginManager.getInstance(context);

        mPluginPackage = mPluginManager.getPackage(mPackageName);
        // If the package is missing, mConstructor stays null and every createRemoteInstance call
        // returns null.
        if (mPluginPackage != null) {
            loadTargetClass();
        }
    }

    private static DLProxyRecorderApi Singelton;

    public static DLProxyRecorderApi getInstance(Context context, String pkgName) {
        if (Singelton == null) {
            Singelton = new DLProxyRecorderApi(context, pkgName);
        }
        return Singelton;
    }

    private void loadTargetClass() {
        try {
            Class<?> clazz = mPluginPackage.classLoader.loadClass(ClassName);
            mConstructor = clazz.getConstructor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IVDRecorderApi createRemoteInstance() {
        IVDRecorderApi obj = null;

        try {
            // Each call returns a new instance. Any exception is printed and turned into null.
            obj = (IVDRecorderApi) mConstructor.newInstance();
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();

        }
        return obj;
    }

}
