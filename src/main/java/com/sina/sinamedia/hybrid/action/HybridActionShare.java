/*
 * Decodes a share call into a HybridParamShare, attaches the callback name and posts it on the
 * default EventBus.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamShare;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享操作
 */
public class HybridActionShare extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamShare hybridParamShare = mGson.fromJson(jsonString, HybridParamShare.class);
        // Requires jsonString to decode to an object, since the result is dereferenced here.
        hybridParamShare.callback = jsmethod;
        EventBus.getDefault().post(hybridParamShare);
    }
}
