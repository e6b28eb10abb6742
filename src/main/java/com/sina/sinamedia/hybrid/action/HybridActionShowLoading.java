/*
 * Parses the page's show-loading arguments into HybridParamShowLoading, using an empty one when
 * parsing yields null, and posts it on the default EventBus; the callback name is unused.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamShowLoading;

import org.greenrobot.eventbus.EventBus;

public class HybridActionShowLoading extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamShowLoading param = mGson.fromJson(jsonString, HybridParamShowLoading.class);
        if (param == null) {
            param = new HybridParamShowLoading();
        }
        EventBus.getDefault().post(param);
    }
}
