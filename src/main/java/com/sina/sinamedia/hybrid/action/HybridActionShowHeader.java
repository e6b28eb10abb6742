/*
 * Parses the page's show-header arguments into HybridParamShowHeader, using an empty one when
 * parsing yields null, and posts it on the default EventBus; the callback name is unused.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamShowHeader;

import org.greenrobot.eventbus.EventBus;

public class HybridActionShowHeader extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamShowHeader param = mGson.fromJson(jsonString, HybridParamShowHeader.class);
        if (param == null) {
            param = new HybridParamShowHeader();
        }
        EventBus.getDefault().post(param);
    }
}
