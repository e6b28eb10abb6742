/*
 * Wraps a Context so that resources, theme and class loader come from one fixed plugin package,
 * held by the plugin manager. Code that inflates or styles views through this context therefore
 * resolves against the plugin. getPluginContext shares one instance behind a weak reference: it is
 * reused while still reachable and rebuilt from the caller's Context once collected. The class can
 * also list the R.attr and R.styleable fields by name through reflection.
 */
package com.sina.sinavideo.dynamicload.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.sina.sinavideo.sdkproxy.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;

public class PluginContext extends ContextWrapper {

    private static WeakReference<PluginContext> sInstanceReference = null;
    public Context mContext;
    private Resources.Theme mTheme;
    /**
     * While the shared instance is alive, the cx passed by later callers is ignored, and the
     * Context given when it was built stays in use.
     */
    public static PluginContext getPluginContext(Context cx) {
        
            PluginContext sInstance;
            if (sInstanceReference != null && sInstanceReference.get() != null) {
                sInstance = sInstanceReference.get();
            } else {
                sInstance = new PluginContext(cx);
                sInstanceReference = new WeakReference<PluginContext>(sInstance);
            }
            return sInstance;

    }
        
    PluginContext(Context cx) {
        super(cx);
        mContext = cx;
    }

    public Context getAppContext() {
        return mContext;
    }

    /**
     * Asks the manager on every call, so nothing here is cached.
     */
    @Override
    public Resources getResources() {
        Resources resources = DLPluginManager.getInstance(mContext).getPackageResource(
                "com.sina.sinavideo.coreplayer");
        return resources;
    }
    
    /**
     * The theme is created once from the plugin resources and then reused. newTheme returns a
     * theme with no style applied yet.
     */
    @Override
    public Resources.Theme getTheme() {
        if (mTheme == null) {
            mTheme = DLPluginManager.getInstance(mContext).getPackageResource(
                    "com.sina.sinavideo.coreplayer").newTheme();
        }
        return mTheme;
    }
    
    @Override
    public ClassLoader getClassLoader() {
        return DLPluginManager.getInstance(mContext).getPackage("com.sina.sinavideo.coreplayer").classLoader;
    }
    
    /**
     * Maps each attribute name to its int id. Fields whose values are not Integer are skipped, and
     * if reflection fails, the entries collected so far are returned.
     */
    public HashMap<String, Integer> getAttrIdMap()
    {
        HashMap<String, Integer> params = new HashMap<String, Integer>();
        try {
            Class<?> clz = R.attr.class;

            Field[] fields = clz.getDeclaredFields();
            for (Field f : fields) {
                String name = f.getName();
                Object value = f.get(null);
                if (value instanceof Integer) {
                    params.put(name, (Integer) value);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }
    
    /**
     * Keeps the Field objects themselves rather than their values, because styleable entries mix
     * int[] arrays and int indices. Callers read the value they need.
     */
    public HashMap<String, Field> getStyleableIdMap()
    {
        HashMap<String, Field> params = new HashMap<String, Field>();
        try {
            Class<?> clz = R.styleable.class;

            Field[] fields = clz.getDeclaredFields();
            for (Field f : fields) {
                String name = f.getName();
                params.put(name, f);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }
}
