/*
 * Maps the animation names a hybrid page sends to constants; TypeDeserializer lets Gson turn a
 * JSON string into a constant through findByAbbr.
 */
package com.sina.sinamedia.hybrid.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 页面切换动画
 */
public enum HybridParamAnimation {
    PUSH("push"),
    POP("pop"),
    PRESENT("present"),
    NONE("none");

    public String mValue;

    HybridParamAnimation(String value) {
        mValue = value;
    }

    public static HybridParamAnimation findByAbbr(String abbr) {
        for (HybridParamAnimation value : values()) {
            if (value.mValue.equals(abbr)) {
                return value;
            }
        }
        // Unknown strings, including null, fall back to PUSH instead of failing, so a misspelt
        // name still animates as a push.
        return PUSH;
    }

    public static class TypeDeserializer implements JsonDeserializer<HybridParamAnimation> {
        @Override
        public HybridParamAnimation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return HybridParamAnimation.findByAbbr(json.getAsString());
        }
    }
}
