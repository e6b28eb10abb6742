/*
 * Decodes an upload call into a HybridParamUpload, attaches the callback name and posts it on the
 * default EventBus.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamUpload;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传
 */
public class HybridActionUpload extends HybridAction {
    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamUpload paramUpload = mGson.fromJson(jsonString, HybridParamUpload.class);
        // paramUpload must be non-null here, so jsonString has to decode to an object.
        paramUpload.callback = jsmethod;
        EventBus.getDefault().post(paramUpload);
    }
}
