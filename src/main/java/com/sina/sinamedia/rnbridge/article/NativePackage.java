/*
 * Supplies React Native with the article screen's native module SMReactEventManager and the
 * comment-bar and title-bar view managers; each create call returns new instances.
 */
package com.sina.sinamedia.rnbridge.article;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章页的原生模块（SMReactEventManager）和原生控件（评论栏、标题栏）
 */
public class NativePackage implements ReactPackage {

    /**
     * Held weakly so the package does not keep the activity alive; getAttachActivity returns null
     * once the activity has been collected.
     */
    private final WeakReference<Activity> mActivity;

    public NativePackage(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public Activity getAttachActivity() {
        return mActivity.get();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The module receives the package itself, which gives it access to getAttachActivity.
        modules.add(new SMReactEventManager(reactContext, this));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new CommentBarViewManager(reactContext));
        managers.add(new TitleBarViewManager(reactContext));
        return managers;
    }
}
