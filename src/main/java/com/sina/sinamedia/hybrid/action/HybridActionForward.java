/*
 * Parses the page's forward arguments into HybridParamForward, using an empty one when parsing
 * yields null, and posts it on the default EventBus; the callback name is not used.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamForward;

import org.greenrobot.eventbus.EventBus;

public class HybridActionForward extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamForward param = mGson.fromJson(jsonString, HybridParamForward.class);
        if (param == null) {
            param = new HybridParamForward();
        }
        EventBus.getDefault().post(param);
    }
}
