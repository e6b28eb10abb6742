// Stand-in for React Native (a host engine with native code and a JS engine that cannot run here): only the
// members this app calls; no JS runs. Tests and the start drive it as the JS side would (ReactInstanceManager).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private ReactApplicationContext mContext;
    private Activity mActivity;
    private DefaultHardwareBackBtnHandler mBackHandler;

    private ReactInstanceManager(Builder builder) {
        mApplication = builder.mApplication;
        mPackages = builder.mPackages;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Called when a root view starts: creates the context, the packages' modules and view managers. */
    void attachRootView(ReactRootView rootView) {
        if (mContext != null) {
            return;
        }
        Context host = rootView.getContext();
        mContext = new ReactApplicationContext(mApplication != null ? mApplication : host.getApplicationContext());
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new UIManagerModule(mContext));
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(mContext));
            for (ViewManager manager : reactPackage.createViewManagers(mContext)) {
                mViewManagers.put(manager.getName(), manager);
            }
        }
        for (NativeModule module : modules) {
            mModules.put(module.getName(), module);
        }
        mContext.setNativeModules(modules);
        for (NativeModule module : modules) {
            module.initialize();
        }
        if (mActivity == null && host instanceof Activity) {
            mActivity = (Activity) host;
        }
        if (mActivity != null) {
            mContext.onHostResume(mActivity);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        mActivity = activity;
        mBackHandler = handler;
        if (mContext != null) {
            mContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        if (mContext != null) {
            mContext.onHostPause();
        }
    }

    public void onHostDestroy() {
        if (mContext != null) {
            mContext.onHostDestroy();
        }
        mActivity = null;
    }

    public void destroy() {
        onHostDestroy();
        mContext = null;
    }

    /** No JS handles back here, so the default action runs. */
    public void onBackPressed() {
        if (mBackHandler != null) {
            mBackHandler.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Empty in this stub; React Native shows its developer menu here.
     */
    public void showDevOptionsDialog() {
    }

    // ---- the JS side's calls ----

    /** Calls a module's @ReactMethod by module and method name. */
    public void callMethod(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = mModules.get(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    @SuppressWarnings("unchecked")
    public View createView(String viewName, int tag) {
        Context base = mActivity != null ? mActivity : mContext;
        return mViewManagers.get(viewName).createView(new ThemedReactContext(mContext, base), tag);
    }

    /** Sets a @ReactProp of a view made by createView. */
    @SuppressWarnings("unchecked")
    public void setProp(String viewName, View view, String prop, Object value) throws Exception {
        ViewManager manager = mViewManagers.get(viewName);
        for (Method method : manager.getClass().getMethods()) {
            ReactProp annotation = method.getAnnotation(ReactProp.class);
            if (annotation != null && annotation.name().equals(prop)) {
                method.invoke(manager, view, value);
                return;
            }
        }
        throw new NoSuchMethodException(viewName + "." + prop);
    }

    /** Sends a command by the name the manager exports. */
    @SuppressWarnings("unchecked")
    public void sendCommand(String viewName, View view, String command, ReadableArray args) {
        ViewManager manager = mViewManagers.get(viewName);
        Integer id = ((Map<String, Integer>) manager.getCommandsMap()).get(command);
        manager.receiveCommand(view, id, args);
    }

    public static class Builder {
        private Application mApplication;
        private final List<ReactPackage> mPackages = new ArrayList<>();

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        /**
         * The argument is dropped in this stub, as in the main module, developer support and
         * lifecycle setters below; React Native's builder keeps these values to load and run the
         * JS bundle.
         */
        public Builder setBundleAssetName(String bundleAssetName) {
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
