// Stand-in for React Native (a host engine with native code and a JS engine that cannot run here): only the
// members this app calls; no JS runs. Tests and the start drive it as the JS side would (ReactInstanceManager).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {

    /** Every call made on a JavaScriptModule (events, device events): {module, method, args...}. */
    public final List<Object[]> jsCalls = new CopyOnWriteArrayList<>();
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final Set<LifecycleEventListener> mListeners = new CopyOnWriteArraySet<>();
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void setNativeModules(List<NativeModule> modules) {
        mNativeModules.clear();
        mNativeModules.addAll(modules);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mListeners) listener.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mListeners) listener.onHostPause();
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mListeners) listener.onHostDestroy();
        mCurrentActivity = null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public <T extends NativeModule> T getNativeModule(Class<T> clazz) {
        for (NativeModule module : mNativeModules) {
            if (clazz.isInstance(module)) return clazz.cast(module);
        }
        return null;
    }

    /**
     * In this stub, calls on the returned proxy are only recorded in jsCalls and return null;
     * React Native sends them to the JS side through its bridge.
     */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> clazz) {
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, (proxy, method, args) -> {
            Object[] call = new Object[2 + (args == null ? 0 : args.length)];
            call[0] = clazz.getSimpleName();
            call[1] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 2, args.length);
            jsCalls.add(call);
            return null;
        }));
    }
}
