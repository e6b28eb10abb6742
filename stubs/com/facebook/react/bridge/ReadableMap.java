// Stand-in for React Native (a host engine with native code and a JS engine that cannot run here): only the
// members this app calls; no JS runs. Tests and the start drive it as the JS side would (ReactInstanceManager).
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    boolean getBoolean(String name);

    int getInt(String name);

    double getDouble(String name);
}
