/*
 * Obtains a pre-download object from a plugin package by calling the plugin class's static
 * getInstance(Context) through reflection. The constructor finds the package and loads the class,
 * and createRemoteInstance resolves the static method on each call. Any failure is printed and
 * gives null.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;

import com.sina.sinavideo.coreplayer.IVideoPreDownload;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DLProxyVDVideoPreDl {

	/**
	 * Shared instance made by the first getInstance call; later arguments are ignored.
	 */
	private static DLProxyVDVideoPreDl Singelton = null;

	private static final Class<?>[] mConstructorSignature1 = new Class<?>[] { Context.class };

	private String mPackageName = null;
	private DLPluginManager mPluginManager;
	private DLPluginPackage mPluginPackage;
	private WeakReference<Context> mContextReference;

	private Class mClass;
	public static DLProxyVDVideoPreDl getInstance(Context context, String packageName) {
		if (Singelton == null) {
			Singelton = new DLProxyVDVideoPreDl(context, packageName);
		}
		return Singelton;
	}

	public DLProxyVDVideoPreDl(Context context, String packageName) {
		mPackageName = packageName;
		// Only a weak reference to the caller's context is held, so if that context has been
		// collected, createRemoteInstance passes null to the plugin's getInstance.
		mContextReference = new WeakReference<>(context);
		mPluginManager = DLPluginManager.getInstance(context);
		mPluginPackage = mPluginManager.getPackage(packageName);
		if (mPluginPackage != null) {
			loadTargetClass();
		}
	}

	private Constructor mConstructor;
	private void loadTargetClass() {
		try {
			mClass = mPluginPackage.classLoader.loadClass(ClassName);
			mConstructor = mClass.getConstructor(mConstructorSignature1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final String ClassName = "com.sina.sinavideo.coreplayer.splayer.StreamSDK";
	public IVideoPreDownload createRemoteInstance() {
		IVideoPreDownload iVideo = null;
		try {
			// 通过静态 getInstance 方法获取实例
			Method method = mClass.getMethod("getInstance", Context.class);
			iVideo = (IVideoPreDownload) method.invoke(null, mContextReference.get());
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		return iVideo;
	}

}
