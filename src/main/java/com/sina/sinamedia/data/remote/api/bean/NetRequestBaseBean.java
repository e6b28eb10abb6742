package com.sina.sinamedia.data.remote.api.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * A request bean whose public fields become form fields.
 */
public class NetRequestBaseBean {

    /** The public non-static fields as name -> text; null fields are left out (@FieldMap refuses them). */
    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(this);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                // public fields are always readable
            }
        }
        return map;
    }
}
