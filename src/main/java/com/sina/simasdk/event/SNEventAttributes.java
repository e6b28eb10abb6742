/*
 * Holds an event's custom attributes in a HashMap and renders them as JSON. put drops any pair
 * whose key or value is null, while putAttribute stores the pair without that check. toJson builds
 * a new JSONObject on each call.
 */
package com.sina.simasdk.event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SNEventAttributes {
    Map<String, Object> attributes = new HashMap<String, Object>();

    public boolean isNull(Object object, String paramName) {
        return object == null;
    }

    void put(String key, Object value) {
        if (isNull(key, "key") || isNull(value, "value")) {
            // null key or value is ignored
        } else {
            putAttribute(key, value);
        }
    }

    void putAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    @Override
    public String toString() {
        return new JSONObject(this.attributes).toString();
    }

    public JSONObject toJson() {
        return new JSONObject(this.attributes);
    }
}
