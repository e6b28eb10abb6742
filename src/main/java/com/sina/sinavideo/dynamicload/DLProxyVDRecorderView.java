/*
 * Loads a recorder view class from a plugin package and builds instances of it through reflection,
 * handing them back as IVDRecorderView. The constructor looks up the package by name through
 * DLPluginManager and, only when it is found, resolves the class and its three public constructors
 * once; each createRemoteInstance overload then calls the matching cached constructor. Every
 * failure is printed and turned into a null result rather than thrown, so callers must check for
 * null.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.sina.sinavideo.coreplayer.IVDRecorderView;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Constructor;

/**
 * VDRecorderView 动态加载类
 * 
 */
public class DLProxyVDRecorderView {

	/**
	 * Shared instance made by the first getInstance call; the context and package name passed on
	 * any later call are ignored.
	 */
	private static DLProxyVDRecorderView Singleton = null;
	private DLPluginManager mPluginManager;
	private DLPluginPackage mPluginPackage;
	private Context mContext;
	private AssetManager mAssetManager;
	private Resources mResources;
	
	
	private static final String ClassName = "com.sina.sinavideo.coreplayer.VDRecordView";
	
	/**
	 * Parameter lists for the three view constructor shapes (context; context plus attributes;
	 * context, attributes and style), looked up in this order by loadTargetClass.
	 */
	private static final Class<?>[] mConstructorSignature1 	= new Class<?>[] {Context.class};
	private static final Class<?>[] mConstructorSignature2 	= new Class<?>[] {Context.class, AttributeSet.class};
	private static final Class<?>[] mConstructorSignature3 	= new Class<?>[] {Context.class, AttributeSet.class, int.class};
	private Constructor mConstructor1 = null;
	private Constructor mConstructor2 = null;
	private Constructor mConstructor3 = null;
	
	private String mPackageName = null;
	/**
	 * 获取单例对象
	 */
	public static DLProxyVDRecorderView getInstance(Context context,String packageName) {
		if (Singleton == null) {
			Singleton = new DLProxyVDRecorderView(context, packageName);
		}
		return Singleton;
	}
	
	public DLProxyVDRecorderView(Context context,String packageName) {
		mPackageName 	= packageName;
		mContext 		= context.getApplicationContext();
		mPluginManager 	= DLPluginManager.getInstance(context);
		mPluginPackage 	= mPluginManager.getPackage(packageName);
		
		if(mPluginPackage != null) {
			mAssetManager 	= mPluginPackage.assetManager;
			mResources		= mPluginPackage.resources;
			
			loadTargetClass();
		}
	}
	
	/**
	 * Constructors are looked up one, two, three; if one is missing, getConstructor throws, the
	 * remaining fields stay null and the earlier ones keep their values.
	 */
	private void loadTargetClass() {
		try {
			Class<?> clazz = mPluginPackage.classLoader.loadClass(ClassName);
			
			mConstructor1	= clazz.getConstructor(mConstructorSignature1);
			mConstructor2	= clazz.getConstructor(mConstructorSignature2);
			mConstructor3	= clazz.getConstructor(mConstructorSignature3);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public IVDRecorderView createRemoteInstance(Context context) {
		Object object = null;
		IVDRecorderView view = null;
		try {
			// When the package was not found or the lookup failed, mConstructor1 is null and the
			// NullPointerException lands in the catch below, giving null; an exception from the
			// plugin constructor or a failed cast ends the same way.
			object = mConstructor1.newInstance(context);
			view = (IVDRecorderView) object;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return view;
	}
	
	public IVDRecorderView createRemoteInstance(Context context,AttributeSet attrs) {
		Object object = null;
		IVDRecorderView view = null;
		try {
			object = mConstructor2.newInstance(context,attrs);
			view = (IVDRecorderView) object;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return view;
	}
	
	public IVDRecorderView createRemoteInstance(Context context,AttributeSet attrs,int defStyle) {
		Object object = null;
		IVDRecorderView view = null;
		try {
			object = mConstructor3.newInstance(context,attrs,defStyle);
			view = (IVDRecorderView) object;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return view;
	}
	
	
	

}
