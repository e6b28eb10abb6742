/*
 * Maps the account operation strings used in requests to enum constants. findByAbbr does the
 * lookup, and TypeDeserializer runs the same lookup when Gson reads a JSON string.
 */
package com.sina.sinamedia.hybrid.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 调用SDK登录类型
 */

public enum HybridParamAccountType {
    LOGINSTATE("loginState"),
    WEIBOINFO("weiboInfo"),
    MODIFYUSERINFO("modifyUserInfo");

    public String mValue;

    HybridParamAccountType(String value) {
        mValue = value;
    }

    /**
     * Case-sensitive linear search over values(). Unknown or null input returns null, so
     * "weiboInfo" gives WEIBOINFO but "WeiboInfo" gives null.
     */
    public static HybridParamAccountType findByAbbr(String abbr) {
        for (HybridParamAccountType value : values()) {
            if (value.mValue.equals(abbr)) {
                return value;
            }
        }

        return null;
    }

    public static class TypeDeserializer implements JsonDeserializer<HybridParamAccountType> {
        @Override
        public HybridParamAccountType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            String type = json.getAsString();
            return HybridParamAccountType.findByAbbr(type);
        }
    }
}
