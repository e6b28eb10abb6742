/*
 * Builds recorder controller views that live in a loaded plugin package, mirroring the three
 * standard View constructor forms. The constructor runs once through getInstance and looks up the
 * fixed class with its (Context), (Context, AttributeSet) and (Context, AttributeSet, int)
 * constructors. Each createRemoteInstance overload calls the matching constructor and casts the
 * result to IVDRecorderControllerView. A failure at any step is printed and produces null rather
 * than an exception.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.sina.sinavideo.coreplayer.IVDRecorderControllerView;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Constructor;

public class DLProxyRecorderControllerView {
    private static final String ClassName = "com.sina.sinavideo.coreplayer.CoreRecorderControllerView";

    /**
     * Parameter type arrays matched against the plugin class's public constructors in
     * loadTargetClass.
     */
    private static final Class<?>[] mConstructorSignature1 = new Class[] { Context.class };
    private static final Class<?>[] mConstructorSignature2 = new Class[] { Context.class, AttributeSet.class };
    private static final Class<?>[] mConstructorSignature3 = new Class[] { Context.class, AttributeSet.class, int.class };

    private String mPackageName;

    private AssetManager mAssetManager;
    private Resources mResources;
    private Context mContext;

    private Constructor mConstructor1, mConstructor2, mConstructor3;

    private DLPluginManager mPluginManager;
    private DLPluginPackage mPluginPackage;

    public DLProxyRecorderControllerView(Context context, String pkgName) {
        this.mPackageName = pkgName;
        mContext = context.getApplicationContext();

        mPluginManager = DLPluginManager.getInstance(context);

        mPluginPackage = mPluginManager.getPackage(mPackageName);
        // Skipped when the package is not loaded, which leaves all three constructors null, so
        // every create call returns null.
        if (mPluginPackage != null) {
            mAssetManager = mPluginPackage.assetManager;
            mResources = mPluginPackage.resources;

            loadTargetClass();
        }
    }

    private static DLProxyRecorderControllerView Singelton;

    public static DLProxyRecorderControllerView getInstance(Context context, String pkgName) {
        if (Singelton == null) {
            Singelton = new DLProxyRecorderControllerView(context, pkgName);
        }
        return Singelton;
    }

    private void loadTargetClass() {
        try {
            Class<?> clazz = mPluginPackage.classLoader.loadClass(ClassName);

            // The lookups run in order and stop at the first failure. For example, a missing
            // two-argument constructor also leaves the three-argument one null, while the
            // one-argument one still works.
            mConstructor1 = clazz.getConstructor(mConstructorSignature1);
            mConstructor2 = clazz.getConstructor(mConstructorSignature2);
            mConstructor3 = clazz.getConstructor(mConstructorSignature3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IVDRecorderControllerView createRemoteInstance(Context context) {
        IVDRecorderControllerView obj = null;

        try {
            // The caller's context is passed on directly; the application context held in mContext
            // is not used here.
            obj = (IVDRecorderControllerView) mConstructor1.newInstance(context);
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();

        }
        return obj;
    }

    public IVDRecorderControllerView createRemoteInstance(Context context, AttributeSet attrs) {
        IVDRecorderControllerView obj = null;

        try {
            obj = (IVDRecorderControllerView) mConstructor2.newInstance(context, attrs);
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();

        }
        return obj;
    }

    public IVDRecorderControllerView createRemoteInstance(Context context, AttributeSet attrs, int defStyle) {
        IVDRecorderControllerView obj = null;

        try {
            // Reflection boxes defStyle to an Integer to fill the int parameter.
            obj = (IVDRecorderControllerView) mConstructor3.newInstance(context, attrs, defStyle);
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();

        }
        return obj;
    }

}
