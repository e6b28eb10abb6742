/*
 * Decodes a login call into a HybridParamLogin, attaches the callback name and posts it on the
 * default EventBus.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamLogin;

import org.greenrobot.eventbus.EventBus;

public class HybridActionLogin extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamLogin hybridParamLogin = mGson.fromJson(jsonString, HybridParamLogin.class);
        // A null or empty payload decodes to null, so a default instance is used and the callback
        // can still be set.
        if (hybridParamLogin == null) {
            hybridParamLogin = new HybridParamLogin();
        }

        hybridParamLogin.callback = jsmethod;
        EventBus.getDefault().post(hybridParamLogin);
    }
}
