/*
 * Creates recorder view objects from a class loaded through a named package's class loader and
 * hands them to the host only through the IVDRecorderViewGroup interface. The constructor looks up
 * the package through DLPluginManager, and loadTargetClass resolves three public constructors
 * once. Each createRemoteInstance overload then calls the matching cached constructor. If the
 * package, the class or a constructor cannot be found, that constructor stays null and creation
 * returns null instead of throwing.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.sina.sinavideo.coreplayer.IVDRecorderViewGroup;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Constructor;

public class DLProxyRecorderViewGroup {
	/**
	 * These parameter lists are matched exactly by getConstructor; int.class in the third means
	 * the loaded class must declare a primitive int, not Integer.
	 */
	private static final Class<?>[] mConstructorSignature1 = new Class[] { Context.class }; 
	private static final Class<?>[] mConstructorSignature2 = new Class[] { Context.class, AttributeSet.class }; 
	private static final Class<?>[] mConstructorSignature3 = new Class[] { Context.class, AttributeSet.class, int.class }; 
	private static final String ClassName = "com.sina.sinavideo.coreplayer.CoreRecorderView";
	private String mPackageName;
	private Context mContext;
	private DLPluginManager mPluginManager;
	private DLPluginPackage mPluginPackage;
	private AssetManager mAssetManager;
	private Resources mResources;
	
	private Constructor mConstructor1;
	private Constructor mConstructor2;
	private Constructor mConstructor3;
	
	
	private static DLProxyRecorderViewGroup Singelton;

	/**
	 * The first call creates the shared instance; later calls return it and ignore their context
	 * and pkgname, so the first package name wins.
	 */
	public static DLProxyRecorderViewGroup getInstance(Context context, String pkgname) {
		if (Singelton == null) {
			Singelton = new DLProxyRecorderViewGroup(context, pkgname);
		}
		return Singelton;
	}

	public DLProxyRecorderViewGroup(Context context, String pkgname) {
		this.mPackageName = pkgname;
		// Keeps the application context, which outlives any single activity passed in by the
		// caller.
		this.mContext 		= context.getApplicationContext();
		
		mPluginManager = DLPluginManager.getInstance(context);
		mPluginPackage = mPluginManager.getPackage(mPackageName);
		// For an unknown package name, the resources and all three constructors are left null.
		if (mPluginPackage != null){
			mAssetManager = mPluginPackage.assetManager;
			mResources = mPluginPackage.resources;
			loadTargetClass();
		}
	}

	private void loadTargetClass() {
		try {
			// All three lookups share one try block, so if the class or an earlier constructor is
			// missing, the later constructors are not looked up and stay null.
			Class<?> localClass = mPluginPackage.classLoader.loadClass(ClassName);
			mConstructor1 = localClass.getConstructor(mConstructorSignature1);
			mConstructor2 = localClass.getConstructor(mConstructorSignature2);
			mConstructor3 = localClass.getConstructor(mConstructorSignature3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The caller's context, not the stored application context, goes to the loaded class. A null
	 * constructor, a constructor that throws (wrapped in InvocationTargetException), or a result
	 * that does not implement IVDRecorderViewGroup is caught and yields null.
	 */
	public IVDRecorderViewGroup createRemoteInstance(Context context){
		IVDRecorderViewGroup instance = null;
		try{
			instance = (IVDRecorderViewGroup)mConstructor1.newInstance(context);
		}catch(Exception e){
			e.printStackTrace();
		}
		return instance;
	}
	
	public IVDRecorderViewGroup createRemoteInstance(Context context, AttributeSet attrs){
		IVDRecorderViewGroup instance = null;
		try{
			instance = (IVDRecorderViewGroup)mConstructor2.newInstance(context, attrs);
		}catch(Exception e){
			e.printStackTrace();
		}
		return instance;
	}
	
	public IVDRecorderViewGroup createRemoteInstance(Context context, AttributeSet attrs, int defStyle){
		IVDRecorderViewGroup instance = null;
		try{
			// defStyle is boxed to Integer for the varargs call, and newInstance unboxes it for
			// the int parameter.
			instance = (IVDRecorderViewGroup)mConstructor3.newInstance(context, attrs, defStyle);
		}catch(Exception e){
			e.printStackTrace();
		}
		return instance;
	}
}
