/*
 * A FrameLayout that, while being constructed, looks up the core player plugin package, reads a
 * class name from the coreWidgetName XML attribute, loads that class through the plugin's class
 * loader and calls its (Context, AttributeSet, int) constructor with its own arguments. The new
 * view fills the layout and is returned by getView. If the package, attributes, class or
 * constructor can't be had, the layout stays empty.
 */
package com.sina.sinavideo.sdk.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;
import com.sina.sinavideo.sdkproxy.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class VDProxyWidget extends FrameLayout {
	private static final String mPackageName = "com.sina.sinavideo.coreplayer";
	private String mClassName;
	private View mCoreView;
	private DLPluginManager mPluginManager;
	private DLPluginPackage mPluginPackage;
	/**
	 * The plugin class must declare a public constructor with exactly these parameter types, since
	 * getConstructor matches only public ones.
	 */
	private static final Class<?>[] mConstructorSignature = new Class[] {
			Context.class, AttributeSet.class, int.class };
	private Constructor mConstructor;

	public VDProxyWidget(Context context) {
		this(context, null);
	}

	public VDProxyWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VDProxyWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadCore(context, attrs, defStyle);
	}

	/**
	 * Creates the view named by the coreWidgetName attribute from the core
	 * player plugin and adds it to fill this layout.
	 */
	public void loadCore(Context context, AttributeSet attrs, int defStyle) {
		mPluginManager = DLPluginManager.getInstance(context);
		mPluginPackage = mPluginManager.getPackage(mPackageName);

		if (null == mPluginPackage) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.VDProxyWidget);
		if (null == a) {
			return;
		}

		// Null when the attribute is absent; loadClass then throws, which loadTargetClass catches
		// and reports as false.
		mClassName = a.getString(R.styleable.VDProxyWidget_coreWidgetName);
		if (loadTargetClass()) {
			try {
				mCoreView = (View) mConstructor.newInstance(context, attrs, defStyle);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			if (null != mCoreView) {
				addView(mCoreView, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		a.recycle();
	}

	private boolean loadTargetClass() {
		boolean ret = false;
		try {
			// Uses the plugin's loader, so the class need only exist inside the plugin package.
			Class<?> cls = mPluginPackage.classLoader.loadClass(mClassName);
			mConstructor = cls.getConstructor(mConstructorSignature);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Null whenever loading or construction failed.
	 */
	public View getView() {
		return mCoreView;
	}
}
