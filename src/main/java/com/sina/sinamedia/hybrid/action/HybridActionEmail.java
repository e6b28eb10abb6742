/*
 * Decodes the JSON into a HybridParamEmail and posts it on the default EventBus. webView and
 * jsmethod are ignored, so the event carries no callback name.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamEmail;

import org.greenrobot.eventbus.EventBus;

/**
 * 邮件
 */
public class HybridActionEmail extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamEmail hybridParamEmail = mGson.fromJson(jsonString, HybridParamEmail.class);
        EventBus.getDefault().post(hybridParamEmail);
    }
}
