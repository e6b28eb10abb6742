/*
 * Decodes a gallery call into a HybridParamGallery, attaches the callback name and posts it on the
 * default EventBus.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamGallery;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册
 */
public class HybridActionGallery extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamGallery hybridParamGallery = mGson.fromJson(jsonString, HybridParamGallery.class);
        // Gson returns null for a null or empty payload, so a default instance is substituted and
        // the event is still posted with its callback.
        if(hybridParamGallery==null){
            hybridParamGallery = new HybridParamGallery();
        }
        hybridParamGallery.callback = jsmethod;
        EventBus.getDefault().post(hybridParamGallery);
    }
}
