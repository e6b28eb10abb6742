/*
 * Registers the SDK's native pieces with React Native. createNativeModules gives one module built
 * on the React context, and createViewManagers gives three view managers, each built on the
 * Activity passed to the constructor. Both build fresh lists on every call.
 */
package com.sina.rn.videosdk;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放、多视频播放和直播录制的原生控件，以及录制模块 RecordManager
 */
public class SinaVideoPlayerPackage implements ReactPackage {

    private final Activity mActivity;

    public SinaVideoPlayerPackage(Activity activity) {
        mActivity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReactSinaRecordModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new ReactSinaVideoPlayerViewManager(mActivity));
        managers.add(new ReactMutiPlayerViewManager(mActivity));
        managers.add(new ReactSinaRecorderViewManager(mActivity));
        return managers;
    }
}
