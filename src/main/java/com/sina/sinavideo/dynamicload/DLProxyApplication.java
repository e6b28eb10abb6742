/*
 * Looks up a fixed application class in a loaded plugin package through that package's class
 * loader, and returns the result of its static getInstance as IVDApplication. The package, its
 * resources and the reflected method are resolved once in the constructor. getInstance keeps the
 * first proxy, so later calls ignore their arguments.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sina.sinavideo.coreplayer.IVDApplication;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Method;

public class DLProxyApplication {
    private static final String ClassName = "com.sina.sinavideo.coreplayer.utils.VDApplication";
    private static final String Method_GetInstance = "getInstance";

    private String mPackageName;

    private AssetManager mAssetManager;
    private Resources mResources;
    private Context mContext;

    private Method mGetInstanceMethod;

    private DLPluginManager mPluginManager;
    private DLPluginPackage mPluginPackage;

    public DLProxyApplication(Context context, String pkgName) {
        this.mPackageName = pkgName;
        mContext = context.getApplicationContext();

        mPluginManager = DLPluginManager.getInstance(context);

        // The result of getPackage is used without a null check, so the package must already be
        // loaded in the manager.
        mPluginPackage = mPluginManager.getPackage(mPackageName);
        mAssetManager = mPluginPackage.assetManager;
        mResources = mPluginPackage.resources;

        loadTargetClass();
    }

    private static DLProxyApplication Singelton;

    public static DLProxyApplication getInstance(Context context, String pkgName) {
        if (Singelton == null) {
            Singelton = new DLProxyApplication(context, pkgName);
        }
        return Singelton;
    }

    /**
     * Any lookup failure is only printed, which leaves mGetInstanceMethod null.
     */
    private void loadTargetClass() {
        try {
            Class<?> clazz = mPluginPackage.classLoader.loadClass(ClassName);

            mGetInstanceMethod = clazz.getMethod(Method_GetInstance);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IVDApplication getRemoteInstance() {
        IVDApplication obj = null;

        try {
            // The target is static, so the receiver is null. If the method was never found or the
            // result is not an IVDApplication, the exception is caught and null is returned.
            obj = (IVDApplication) mGetInstanceMethod.invoke(null);
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();
        }

        return obj;
    }

}
