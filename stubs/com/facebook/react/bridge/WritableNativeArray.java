// Stand-in for React Native (a host engine with native code and a JS engine that cannot run here): only the
// members this app calls; no JS runs. Tests and the start drive it as the JS side would (ReactInstanceManager).
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A plain list in place of the JNI-backed one; JS numbers arrive as Double. */
public class WritableNativeArray extends ArrayList<Object> implements WritableArray {

    public static WritableNativeArray of(Object... values) {
        WritableNativeArray array = new WritableNativeArray();
        java.util.Collections.addAll(array, values);
        return array;
    }

    @Override public String getString(int index) { return (String) get(index); }
    @Override public double getDouble(int index) { return ((Number) get(index)).doubleValue(); }
    @Override public int getInt(int index) { return ((Number) get(index)).intValue(); }
    @Override public boolean getBoolean(int index) { return (Boolean) get(index); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) get(index); }
    @Override public void pushString(String value) { add(value); }
    @Override public void pushMap(WritableMap value) { add(value); }
}
