package com.sina.push.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic tools for json objects.
 */
public class JsonUtils {

    /**
     * Convert a json object to a map of String keys and values.
     * @param json JSONObject
     * @param key  String key name
     * @param defaultValue default value map to return
     * @return  map of parsed String values
     * @throws JSONException on invalid structure
     */
    public static Map<String, String> toStringMap(JSONObject json, String key, Map<String,
            String> defaultValue) throws JSONException {
        // A missing key returns defaultValue as given, possibly null. A present key adds entries
        // into defaultValue itself, mutating the caller's map and overwriting equal keys. A value
        // at key that is not an object throws JSONException.
        if (json.has(key)) {
            Map<String, String> map = defaultValue;
            if (map == null) {
                map = new HashMap<String,String>();
            }
            JSONObject jsonObj = json.getJSONObject(key);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String mKey = it.next();
                String value = jsonObj.getString(mKey);
                map.put(mKey, value);
            }
            return map;
        } else {
            return defaultValue;
        }
    }

    /**
     * Vector convert to a list of element of String type.
     * @param json JSONObject
     * @param key String key name
     * @param defaultValue default value list to return
     * @return ArrayList of parsed String array
     * @throws JSONException on invalid structure
     */
    public static List<String> toStringList(JSONObject json, String key, List<String> defaultValue)
            throws JSONException {
        // Like toStringMap: elements are appended to the caller's defaultValue list, and a missing
        // key returns it untouched.
        if (json.has(key)) {
            List<String> list = defaultValue;
            if (list == null) {
                list = new ArrayList<String>();
            }
            JSONArray array = json.getJSONArray(key);
            for (int i = 0; i < array.length(); ++i) {
                // Skip the null element.
                if (!array.isNull(i)) {
                    String value = array.getString(i);
                    list.add(value);
                }
            }
            return list;
        } else {
            return defaultValue;
        }
    }

    /**
     * Convert json to an object by filling all primary fields.
     * @param obj  object
     * @param json JSONObject
     * @throws JSONException on parse error
     */
    public static void fillPrimaryFields(Object obj, JSONObject json) throws JSONException {
        // Only fields declared by the runtime class are filled; inherited fields are not. A field
        // absent from the json, or of an unsupported type, keeps its current value.
        Class<?> clazz = obj.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            Object value = getPrimaryValue(field, json);
            if (value != null) {
                try {
                    field.setAccessible(true);
                    // An IllegalAccessException skips just that field. A JSONException from a type
                    // mismatch aborts the loop, leaving the fields already set in place.
                    field.set(obj, value);
                } catch (IllegalAccessException e) {
                    // Ignore this field.
                }
            }
        }
    }

    /**
     * Get primary value according to the type of field.
     * @param field Field
     * @param json JSONObject
     * @return value for field according to the type of field
     * @throws JSONException on error when retrieving value from json
     */
    public static Object getPrimaryValue(Field field, JSONObject json) throws JSONException {
        final String name = field.getName();
        if (!json.has(name)) {
            return null;
        }

        field.setAccessible(true);
        Class<?> type = field.getType();

        if (type == String.class) {
            return json.getString(name);
        } else if (type == int.class || type == Integer.class) {
            return json.getInt(name);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(name);
        } else if (type == float.class || type == Float.class) {
            // The double is narrowed to float and may lose precision.
            return (float) json.getDouble(name);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(name);
        } else if (type == char.class || type == Character.class) {
            // Takes the first character only. An empty string throws
            // StringIndexOutOfBoundsException, not JSONException.
            return json.getString(name).charAt(0);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(name);
        } else {
            // Any other type yields null, so fillPrimaryFields leaves the field untouched.
            return null;
        }
    }

    /**
     * Normalizes a json string by parsing and re-serializing it.
     * @param str the string
     * @return String of the parsed JSONObject, or the input if it is not valid json.
     */
    public static String toPrettyString(String str) {
        String output;
        try {
            // Output is the compact single-line form of the parsed object.
            output = new JSONObject(str).toString();
        } catch (JSONException e) {
            output = str;
        }
        return output;
    }

}
