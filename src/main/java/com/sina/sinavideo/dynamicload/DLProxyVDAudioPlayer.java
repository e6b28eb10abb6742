/*
 * Builds audio player objects from a class loaded through a named package's class loader and hands
 * them out as IVDAudioPlayer. The constructor resolves the single-Context constructor once, and
 * createRemoteInstance reuses it on every call. It returns null when the package, class or
 * constructor is unavailable.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sina.sinavideo.coreplayer.IVDAudioPlayer;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Constructor;

public class DLProxyVDAudioPlayer {
	private static final String ClassName = "com.sina.sinavideo.coreplayer.VDAudioPlayer";
	private String mPackageName;
	private Context mContext;
	private DLPluginManager mPluginManager;
	private DLPluginPackage mPluginPackage;
	private AssetManager mAssetManager;
	private Resources mResources;
	private Constructor mConstructor;
	
	private static DLProxyVDAudioPlayer Singleton;

	/**
	 * The first call fixes the package; later calls return the same instance and ignore their
	 * arguments.
	 */
	public static DLProxyVDAudioPlayer getInstance(Context context, String pkgname) {
		if (Singleton == null) {
			Singleton = new DLProxyVDAudioPlayer(context, pkgname);
		}
		return Singleton;
	}

	public DLProxyVDAudioPlayer(Context context, String pkgname) {
		this.mPackageName = pkgname;
		this.mContext 		= context.getApplicationContext();
		
		mPluginManager = DLPluginManager.getInstance(context);
		mPluginPackage = mPluginManager.getPackage(mPackageName);
		if (mPluginPackage != null){
			mAssetManager = mPluginPackage.assetManager;
			mResources = mPluginPackage.resources;
			loadTargetClass();
		}
	}

	private void loadTargetClass() {
		try {
			Class<?> localClass = mPluginPackage.classLoader.loadClass(ClassName);
			
			// Only a public constructor taking exactly one Context parameter is found.
			mConstructor = localClass.getConstructor(Context.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public IVDAudioPlayer createRemoteInstance(Context context){
		IVDAudioPlayer mInstance = null;
		try{
			// The caller's context is passed through. A null mConstructor or an exception thrown
			// by the constructor is caught, and the method returns null.
			mInstance = (IVDAudioPlayer)mConstructor.newInstance(context);
		}catch (Exception e){
			e.printStackTrace();
		}
		return mInstance;
	}
}
