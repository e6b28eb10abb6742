/*
 * Decodes a subpage call into a HybridParamSubpage and posts it on the default EventBus. webView
 * and jsmethod are not used, so no callback name travels with the event.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamSubpage;

import org.greenrobot.eventbus.EventBus;

/**
 * 跳转到子页面的
 */
public class HybridActionSubpage extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {

        HybridParamSubpage hybridParamSubpage = mGson.fromJson(jsonString, HybridParamSubpage.class);
        EventBus.getDefault().post(hybridParamSubpage);
    }
}
