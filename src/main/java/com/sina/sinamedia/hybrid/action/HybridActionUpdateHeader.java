/*
 * Parses header-update arguments into HybridParamUpdateHeader, or an empty one when parsing yields
 * null, and stamps it with the calling WebView's hash code before posting it on the default
 * EventBus.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamUpdateHeader;

import org.greenrobot.eventbus.EventBus;

public class HybridActionUpdateHeader extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamUpdateHeader param = mGson.fromJson(jsonString, HybridParamUpdateHeader.class);
        if (param == null) {
            param = new HybridParamUpdateHeader();
        }
        // only the fragment that owns this WebView takes the header
        param.id = webView.hashCode();
        EventBus.getDefault().post(param);
    }
}
