/*
 * Base type for handlers of calls made from web page script. Each subclass implements onAction,
 * which receives the WebView, the call's JSON argument string and the script callback name. All
 * subclasses decode that JSON with one shared Gson instance.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.sinamedia.hybrid.param.HybridParamAccountType;
import com.sina.sinamedia.hybrid.param.HybridParamAnimation;
import com.sina.sinamedia.hybrid.param.HybridParamNetAction;
import com.sina.sinamedia.hybrid.param.HybridParamShareType;
import com.sina.sinamedia.hybrid.param.HybridParamType;

/**
 *
 *  所有其他action的基类
 */
public abstract class HybridAction {


    /**
     * Registering these deserializers means that any field of the five param types inside a
     * decoded object is built by that type's TypeDeserializer instead of by Gson's default
     * reflection.
     */
    public static Gson mGson = new GsonBuilder().registerTypeAdapter(HybridParamAnimation.class, new HybridParamAnimation.TypeDeserializer()).registerTypeAdapter(HybridParamType.class, new HybridParamType.TypeDeserializer())
            .registerTypeAdapter(HybridParamNetAction.class, new HybridParamNetAction.TypeDeserializer()).registerTypeAdapter(HybridParamAccountType.class, new HybridParamAccountType.TypeDeserializer())
            .registerTypeAdapter(HybridParamShareType.class, new HybridParamShareType.TypeDeserializer()).create();

    //统一的action接口
    public abstract void onAction(WebView webView, String jsonString, String jsmethod);

}
