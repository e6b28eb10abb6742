/*
 * Maps the page-target names "native" and "h5" to constants, with a Gson deserializer that
 * resolves JSON strings through findByAbbr.
 */
package com.sina.sinamedia.hybrid.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * forward的目标：原生页面或H5页面
 */
public enum HybridParamType {
    NATIVE("native"),
    H5("h5");

    public String mValue;

    HybridParamType(String value) {
        mValue = value;
    }

    public static HybridParamType findByAbbr(String abbr) {
        for (HybridParamType value : values()) {
            if (value.mValue.equals(abbr)) {
                return value;
            }
        }
        // Any unmatched or null name is treated as H5, so an unrecognised type opens a web page.
        return H5;
    }

    public static class TypeDeserializer implements JsonDeserializer<HybridParamType> {
        @Override
        public HybridParamType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return HybridParamType.findByAbbr(json.getAsString());
        }
    }
}
