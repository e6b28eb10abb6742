/*
 * Ignores the WebView and arguments and posts a new HybridParamBack on the default EventBus for a
 * subscriber to handle.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamBack;

import org.greenrobot.eventbus.EventBus;

public class HybridActionBack extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        EventBus.getDefault().post(new HybridParamBack());
    }
}
