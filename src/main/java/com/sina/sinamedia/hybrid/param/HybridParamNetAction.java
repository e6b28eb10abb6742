/*
 * Maps request method strings to enum constants for ajax calls. findByAbbr resolves a string, and
 * TypeDeserializer applies the same lookup when Gson reads JSON.
 */
package com.sina.sinamedia.hybrid.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 调用接口方式
 */

public enum HybridParamNetAction {

    GET("get"),
    POST("post"),
    SETTLEDPOST("settledPost");

    public String mValue;

    HybridParamNetAction(String value) {
        mValue = value;
    }

    /**
     * Case-sensitive match on mValue with GET as the fallback, so unknown, null or differently
     * cased input never yields null: "post" gives POST, but "POST" gives GET.
     */
    public static HybridParamNetAction findByAbbr(String abbr) {
        for (HybridParamNetAction value : values()) {
            if (value.mValue.equals(abbr)) {
                return value;
            }
        }

        return GET;
    }

    public static class TypeDeserializer implements JsonDeserializer<HybridParamNetAction> {
        @Override
        public HybridParamNetAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            String type = json.getAsString();
            return HybridParamNetAction.findByAbbr(type);
        }
    }
}
