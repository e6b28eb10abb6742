/*
 * Reaches a gravity sensor manager class inside a loaded plugin package by reflection. The
 * constructor resolves the package once, along with the class's public no-argument constructor and
 * its static getSystemGravity(Context) method. createInstance builds new objects as
 * IVDGravitySensorManager, and getSystemGravity calls the static method. getInstance caches the
 * first proxy, so a later call with another package name still gets the first one.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sina.sinavideo.coreplayer.IVDGravitySensorManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DLProxyGravitySensorManager {
    private static final String ClassName = "com.sina.sinavideo.coreplayer.utils.VDGravitySensorManager";
    /**
     * Parameter types used to pick the getSystemGravity(Context) overload.
     */
    private static final Class<?>[] mGetSystemGravitySignature = new Class[] { Context.class };

    private static final String Method_GetSystemGravity = "getSystemGravity";

    private String mPackageName;

    private AssetManager mAssetManager;
    private Resources mResources;
    private Context mContext;

    private Constructor mConstructor;
    private Method mMethod_GetSystemGravity;

    private DLPluginManager mPluginManager;
    private DLPluginPackage mPluginPackage;

    public DLProxyGravitySensorManager(Context context, String pkgName) {
        this.mPackageName = pkgName;
        mContext = context.getApplicationContext();

        mPluginManager = DLPluginManager.getInstance(context);

        mPluginPackage = mPluginManager.getPackage(mPackageName);
        mAssetManager = mPluginPackage.assetManager;
        mResources = mPluginPackage.resources;

        loadTargetClass();
    }

    private static DLProxyGravitySensorManager Singelton;

    public static DLProxyGravitySensorManager getInstance(Context context, String pkgName) {
        if (Singelton == null) {
            Singelton = new DLProxyGravitySensorManager(context, pkgName);
        }
        return Singelton;
    }

    /**
     * If a lookup fails, the fields after it stay null and the failure is only printed.
     */
    private void loadTargetClass() {
        try {
            Class<?> clazz = mPluginPackage.classLoader.loadClass(ClassName);

            mConstructor = clazz.getConstructor();

            mMethod_GetSystemGravity = clazz.getMethod(Method_GetSystemGravity, mGetSystemGravitySignature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IVDGravitySensorManager createInstance() {
        IVDGravitySensorManager obj = null;

        try {
            // Each call builds a fresh plugin object. Any failure, including a null constructor,
            // yields null.
            obj = (IVDGravitySensorManager) mConstructor.newInstance();
            
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();

        }
        return obj;
    }

    public boolean getSystemGravity(Context context) {
        boolean state = false;

        try {
            // The call is static, so the receiver is null. Any exception, including a null return
            // being unboxed, leaves the answer false.
            state = (Boolean) mMethod_GetSystemGravity.invoke(null, context);
            
        } catch (Exception e) {
            state = false;
            e.printStackTrace();

        }

        return state;
    }
}
