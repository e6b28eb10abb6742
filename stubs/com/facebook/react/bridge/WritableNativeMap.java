// Stand-in for React Native (a host engine with native code and a JS engine that cannot run here): only the
// members this app calls; no JS runs. Tests and the start drive it as the JS side would (ReactInstanceManager).
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/** A plain map in place of the JNI-backed one. */
public class WritableNativeMap extends LinkedHashMap<String, Object> implements WritableMap {

    @Override public boolean hasKey(String name) { return containsKey(name); }
    @Override public String getString(String name) { return (String) get(name); }
    @Override public boolean getBoolean(String name) { return (Boolean) get(name); }
    @Override public int getInt(String name) { return ((Number) get(name)).intValue(); }
    @Override public double getDouble(String name) { return ((Number) get(name)).doubleValue(); }
    @Override public void putString(String key, String value) { put(key, value); }
    @Override public void putBoolean(String key, boolean value) { put(key, value); }
    @Override public void putInt(String key, int value) { put(key, value); }
    @Override public void putDouble(String key, double value) { put(key, value); }
    @Override public void putMap(String key, WritableMap value) { put(key, value); }
    @Override public void putArray(String key, WritableArray value) { put(key, value); }
}
