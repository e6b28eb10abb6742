/*
 * Turns a cookie-service JSON response into an object of the class given at construction.
 * parseData deserialises with Gson, lets an optional IExtraParser see the result and raw text, and
 * then runs a manual pass. When the result is a NetCookie, that pass walks the data object by hand
 * to fill its domain and cookie map. Any exception is printed and swallowed, yielding whatever was
 * built so far, or null if Gson itself failed.
 */
package com.sina.sinamedia.sns.cookie;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sina.sinamedia.data.remote.api.bean.NetCookie;
import com.sina.sinamedia.utils.file.GsonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class CookieJsonParser extends JsonBaseParser {

    /**
     * Target type for Gson; parse is generic, but parseData hands the result back as Object, so
     * callers cast it.
     */
    private Class<?> mClassOfT;
    /**
     * Optional hook; when null, only Gson parsing and the manual pass run.
     */
    private IExtraParser mIExtraParser;

    public CookieJsonParser(Class<?> classTypeOfT) {
        mClassOfT = classTypeOfT;
    }

    public void setIExtraParser(IExtraParser ie) {
        mIExtraParser = ie;
    }

    @Override
    public Object parseData(String json) throws JSONException {
        return parse(json, mClassOfT);
    }

    private <T> T parse(String json, Class<T> classOfT) {
        T result = null;
        // A null json returns null without parsing.
        if (json != null) {
            try {
                result = GsonHelper.parse(json, classOfT);
                if (mIExtraParser != null) {
                    mIExtraParser.parser(result, json);
                }
                // Runs after the hook, so the hand-built domain and cookie map are the values left
                // on the result.
                doExtra(json, result);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private <T> void doExtra(String json, T result) {

        // Only a non-null NetCookie gets the manual pass; results of other target classes come
        // back untouched.
        if (TextUtils.isEmpty(json) || result == null || !(result instanceof NetCookie)) {
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // Expects a top-level data object; Gson returns null when it is missing, so the next line
        // throws, and parse catches that.
        JsonObject JsonObjectData = jsonObject.getAsJsonObject("data");
        Set<Map.Entry<String, JsonElement>> elements = JsonObjectData.entrySet();
        if (elements == null || elements.size() == 0) {
            return;
        }

        Iterator<Map.Entry<String, JsonElement>> iterator = elements.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            String key = entry.getKey();
            // Every key other than expiretime is read as a domain whose value is a name-to-value
            // object; with several such keys each overwrites the last, e.g.
            // {"expiretime":1,"D":{"a":"1"}} sets domain D and cookieMap {a=1}.
            if (!key.equals("expiretime")) {
                ((NetCookie) result).data.domain = key;
                JsonElement jsonObject1 = entry.getValue();
                HashMap<String, String> hashMap = GsonHelper.getGson().fromJson(jsonObject1,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
                ((NetCookie) result).data.cookieMap = hashMap;
            }
        }
    }
}
