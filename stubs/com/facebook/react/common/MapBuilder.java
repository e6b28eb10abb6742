// Stand-in for React Native (a host engine with native code and a JS engine that cannot run here): only the
// members this app calls; no JS runs. Tests and the start drive it as the JS side would (ReactInstanceManager).
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    /** Alternating keys and values; the map stays mutable. */
    @SuppressWarnings("unchecked")
    private static <K, V> Map<K, V> pairs(Object... kv) {
        Map<K, V> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((K) kv[i], (V) kv[i + 1]);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1) { return pairs(k1, v1); }
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) { return pairs(k1, v1, k2, v2, k3, v3); }
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) { return pairs(k1, v1, k2, v2, k3, v3, k4, v4); }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private final Map<K, V> mMap = new HashMap<>();

        public Builder<K, V> put(K k, V v) {
            mMap.put(k, v);
            return this;
        }

        public Map<K, V> build() {
            return mMap;
        }
    }
}
