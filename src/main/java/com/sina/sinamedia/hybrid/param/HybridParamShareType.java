/*
 * Maps share target strings to enum constants. findByAbbr resolves them, and TypeDeserializer
 * applies it when Gson reads a JSON string.
 */
package com.sina.sinamedia.hybrid.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 分享类型
 */

public enum HybridParamShareType {
    EMAIL("email"),
    WECHAT("wechat");

    public String mValue;

    HybridParamShareType(String value) {
        mValue = value;
    }

    /**
     * Exact, case-sensitive match on mValue; anything else, including null, gives null, so callers
     * must handle a missing share type. For example, "wechat" gives WECHAT and "WeChat" gives
     * null.
     */
    public static HybridParamShareType findByAbbr(String abbr) {
        for (HybridParamShareType value : values()) {
            if (value.mValue.equals(abbr)) {
                return value;
            }
        }

        return null;
    }

    public static class TypeDeserializer implements JsonDeserializer<HybridParamShareType> {
        @Override
        public HybridParamShareType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            String type = json.getAsString();
            return HybridParamShareType.findByAbbr(type);
        }
    }
}
