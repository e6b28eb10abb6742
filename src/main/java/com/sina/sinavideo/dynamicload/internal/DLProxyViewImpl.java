/*
 * Creates an object from a plugin package by class name and exposes it with that package's assets
 * and resources. onCreate must run first. It looks up the package through the plugin manager
 * singleton, copies the package's asset manager and resources, then builds the named class through
 * its Context constructor. If no package is registered under the name, every plugin field stays
 * null and getRemoteVideoView returns null. A failure during reflection is printed and caught, so
 * the view is simply not set.
 */
package com.sina.sinavideo.dynamicload.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.ViewGroup;

import com.sina.sinavideo.coreplayer.ISinaVideoView;
import com.sina.sinavideo.dynamicload.DLPluginView;

import java.lang.reflect.Constructor;

public class DLProxyViewImpl {
    private static final String TAG = "DLProxyImpl";

    private DLPluginManager mPluginManager;
    private ViewGroup mProxyView;
    private Context mContext;
    // completely remote impl class name
    private String mClass;
    // plugin package
    private String mPackageName;
    private ActivityInfo mActivityInfo;
    private DLPluginPackage mPluginPackage;
    private AssetManager mAssetManager;
    private Resources mResources;
    private Resources.Theme mTheme;
    
    public ClassLoader mPluginClassLoader;
    
    private ISinaVideoView mVideoView;
    
    protected DLPluginView mPluginView;

    public DLProxyViewImpl(Context video) {
        mContext = video;
    }

    /**
     * Stores the names before the lookup, because getClassLoader and the load methods read these
     * fields. Nothing is loaded when the manager has no package for packageName.
     */
    public void onCreate(String clazz, String packageName) {
        mPackageName = packageName;
        mClass = clazz;
        Log.d(TAG, "mClass="+mClass + " mPackageName="+mPackageName);
        
        mPluginManager = DLPluginManager.getInstance(mContext);
        
        mPluginPackage = mPluginManager.getPackage(mPackageName);
        if (mPluginPackage != null) {
            mAssetManager = mPluginPackage.assetManager;
            mResources = mPluginPackage.resources;
            
            loadTargetVideoView();
        }
    }
    
    /**
     * Builds the class through its no-argument constructor as a DLPluginView. It then links both
     * sides: the proxy attaches the plugin view with the manager first, and the plugin view then
     * attaches to the proxy with the package. The proxy must implement DLAttachableView, or the
     * cast throws and is caught.
     */
    @TargetApi(14)
    protected void launchTargetView()
    {
        try {
            ClassLoader loader = getClassLoader();
            Class<?> localClass = loader.loadClass(mClass);
            Constructor<?> localConstructor = localClass
                    .getConstructor();
            Object instance = localConstructor.newInstance();
            mPluginView = (DLPluginView) instance;
            ((DLAttachableView)mProxyView).attach(mPluginView, mPluginManager);
            
            Log.d(TAG, "instance = " + instance);
            mPluginView.attach(mProxyView, mPluginPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Needs a public constructor taking a Context, and the class must implement ISinaVideoView. A
     * missing class, a missing constructor or a failed cast is caught and printed, and mVideoView
     * is not assigned.
     */
    @TargetApi(14)
    protected void loadTargetVideoView()
    {
        try {
            ClassLoader loader = getClassLoader();
            Class<?> localClass = loader.loadClass(mClass);
            Constructor<?> localConstructor = localClass
                    .getConstructor(Context.class);
            Object instance = localConstructor.newInstance(mContext);
            mVideoView = (ISinaVideoView) instance;
            
            Log.d(TAG, "instance = " + instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until loadTargetVideoView has succeeded.
     */
    public ISinaVideoView getRemoteVideoView()
    {
        return mVideoView;
    }
    
    /**
     * Null before onCreate or when no package was found. In that case the load methods throw a
     * NullPointerException on loadClass, which their catch blocks absorb.
     */
    public ClassLoader getClassLoader() {
        return mPluginPackage == null ? null : mPluginPackage.classLoader;
    }

    public AssetManager getAssets() {
        return mAssetManager;
    }

    public Resources getResources() {
        return mResources;
    }

    public Resources.Theme getTheme() {
        return mTheme;
    }

}
