/*
 * Wraps a reporting object from a loaded plugin. The constructor loads a fixed class, obtains its
 * singleton through the static getBipLogManager method, and indexes the class's declared methods
 * by name. reportError then calls the cached "reportError" method reflectively on that object.
 * Like the other proxies, getBipLogManager keeps the first instance and ignores later arguments.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;

import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DLProxyBipManager {
    private static final String ClassName = "com.sina.sinavideo.coreplayer.bip.BipManager";

    private String mPackageName;

    private WeakReference<Context> mContextReference;

    private Object coreObj;
    private HashMap<String, Method> methodHashMap = new HashMap<String, Method>();

    private DLPluginManager mPluginManager;
    private DLPluginPackage mPluginPackage;

    public DLProxyBipManager(Context context, String pkgName) {
        this.mPackageName = pkgName;
        mContextReference = new WeakReference<Context>(context);

        mPluginManager = DLPluginManager.getInstance(context);

        mPluginPackage = mPluginManager.getPackage(mPackageName);
        // If the package is not loaded, coreObj stays null and the map stays empty, so reportError
        // silently does nothing.
        if (mPluginPackage != null) {
            loadTargetClass();
        }
    }

    private static DLProxyBipManager Singelton;

    public static DLProxyBipManager getBipLogManager(Context context, String pkgName) {
        if (Singelton == null) {
            Singelton = new DLProxyBipManager(context, pkgName);
        }
        return Singelton;
    }

    private void loadTargetClass() {

        try {
            Class<?> clazz = mPluginPackage.classLoader.loadClass(ClassName);
            Method method = clazz.getMethod("getBipLogManager");
            coreObj = method.invoke(null);
            Method[] methods = clazz.getDeclaredMethods();
            // Methods are keyed by name only, so among overloads the last one returned by
            // getDeclaredMethods wins.
            for (Method item : methods) {
                methodHashMap.put(item.getName(), item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportError(String errorModule, String message, String key, String value) {

        Method m = methodHashMap.get("reportError");
        // Both the method and the object must be present. Invocation errors are printed and not
        // rethrown.
        if (m != null && coreObj != null) {
            try {
                m.invoke(coreObj, errorModule, message, key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
