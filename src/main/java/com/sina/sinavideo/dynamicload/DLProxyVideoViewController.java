/*
 * Wraps a plugin's controller class behind reflection: a constructor and four methods are resolved
 * once from the plugin package, then each public method invokes one of them and casts the result
 * to a coreplayer interface. createRemoteInstance builds a new controller, getRemoteInstance asks
 * the plugin's getInstance, createVideoView makes an ISinaVideoView with the stored application
 * context, and register and unRegister pass contexts and a controller into the plugin. Failures
 * are printed and give null, or nothing for the void methods.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sina.sinavideo.coreplayer.ISinaVideoView;
import com.sina.sinavideo.coreplayer.IVideoViewController;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * VDVideoViewController 动态加载类
 * 
 */
public class DLProxyVideoViewController {

	
	private static final String ClassName = "com.sina.sinavideo.coreplayer.VDVideoViewController";

	private static final String Method_GetInstance 	= "getInstance";
	private static final String Method_Create 		= "create";
	private static final String Method_Register 	= "register";
	private static final String Method_UnRegister 	= "unRegister";
	
	/**
	 * Serves both as the constructor's parameter list and as that of getInstance, create and
	 * unRegister; mConstructorSignature2 is used only for register.
	 */
	private static final Class<?>[] mConstructorSignature 	= new Class<?>[] {Context.class};
	private static final Class<?>[] mConstructorSignature2 	= new Class<?>[] {Context.class,IVideoViewController.class};
	
	private static DLProxyVideoViewController Singelton = null;
	private DLPluginManager mPluginManager;
	private DLPluginPackage mPluginPackage;
	private Context mContext;
	private AssetManager mAssetManager;
	private Resources mResources;

	private String mPackageName;
	
	private Method mGetInstanceMethod 	= null;
	private Method mCreateMethod 		= null;
	private Method mRegisterMethod 		= null;
	private Method mUnRegisterMethod 		= null;
	
	
	
	private Constructor mConstructor = null;
	
	
	/**
	 * 获取单例对象
	 */
	public static DLProxyVideoViewController getInstance(Context context,String packageName) {
		// Only the first call's context and packageName are used. Later calls get the same object,
		// and createVideoView keeps using that first context's application context.
		if (Singelton == null) {
			Singelton = new DLProxyVideoViewController(context, packageName);
		}
		return Singelton;
	}
	
	/**
	 * If the package is missing, every reflected member stays null and each public method ends in
	 * its catch block.
	 */
	public DLProxyVideoViewController(Context context, String packageName) {
		mPackageName 	= packageName;
		mContext 		= context.getApplicationContext();
		mPluginManager 	= DLPluginManager.getInstance(context);
		mPluginPackage 	= mPluginManager.getPackage(packageName);
		
		if (mPluginPackage != null) {
			mAssetManager 	= mPluginPackage.assetManager;
			mResources 		= mPluginPackage.resources;
			loadTargetClass();
		}
	}
	
	
	/**
	 * Lookups run constructor, getInstance, create, register, unRegister; the first missing one
	 * throws and leaves every later field null. For example, a plugin class without register still
	 * supports createRemoteInstance, getRemoteInstance and createVideoView, while register and
	 * unRegister fail quietly.
	 */
	private void loadTargetClass() {
		try {
			Class<?> clazz = mPluginPackage.classLoader.loadClass(ClassName);
			mConstructor = clazz.getConstructor(mConstructorSignature);
			mGetInstanceMethod 	= clazz.getMethod(Method_GetInstance,mConstructorSignature);
			mCreateMethod 		= clazz.getMethod(Method_Create,mConstructorSignature);
			mRegisterMethod 	= clazz.getMethod(Method_Register,mConstructorSignature2);
			mUnRegisterMethod 	= clazz.getMethod(Method_UnRegister,mConstructorSignature);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建远程对象实例
	 */
	public IVideoViewController createRemoteInstance(Context context) {
		Object object = null;
		IVideoViewController videoViewController = null;
		try {
			// Builds a fresh controller each call, unlike getRemoteInstance, which goes through
			// the plugin's getInstance.
			object = mConstructor.newInstance(context);
			videoViewController = (IVideoViewController) object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoViewController;
	}
	
	
	/**
	 * 通过单例模式  获取接口对象
	 */
	public IVideoViewController getRemoteInstance(Context context) {
		Object object = null;
		IVideoViewController videoViewController = null;
		try {
			// The null receiver means getInstance must be static in the plugin class; otherwise
			// invoke throws and null is returned.
			object = mGetInstanceMethod.invoke(null, context);
			videoViewController = (IVideoViewController) object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoViewController;
	}
	
	public ISinaVideoView createVideoView() {
		Object object = null;
		ISinaVideoView sinaVideoView = null;
		try {
			// Uses the application context captured at construction rather than a caller's
			// context, so the view is made with the first getInstance caller's application.
			object = mCreateMethod.invoke(null,mContext);
			sinaVideoView = (ISinaVideoView) object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sinaVideoView;
	}
	
	
	public void register(Context context, IVideoViewController controller) {
		try {
			// Failures here, including a null mRegisterMethod, are only printed; the caller gets
			// no sign that registration did not happen.
			mRegisterMethod.invoke(null,context,controller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void unRegister(Context context) {
		try {
			// Takes only the context, so the plugin side must find what to remove from the context
			// alone.
			mUnRegisterMethod.invoke(null,context);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	

	
	

}
