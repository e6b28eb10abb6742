// Stand-in for React Native (a host engine with native code and a JS engine that cannot run here): only the
// members this app calls; no JS runs. Tests and the start drive it as the JS side would (ReactInstanceManager).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = manager;
        mAppProperties = initialProperties;
        manager.attachRootView(this);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
