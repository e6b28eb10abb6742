// Stand-in for React Native (a host engine with native code and a JS engine that cannot run here): only the
// members this app calls; no JS runs. Tests and the start drive it as the JS side would (ReactInstanceManager).
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
