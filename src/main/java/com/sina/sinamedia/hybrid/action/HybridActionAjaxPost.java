/*
 * Parses a page's ajax-post arguments into HybridParamAjax, using an empty one if parsing yields
 * null, stores the JS callback name and posts it on the default EventBus.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamAjax;
import com.sina.sinamedia.hybrid.param.HybridParamNetAction;

import org.greenrobot.eventbus.EventBus;

public class HybridActionAjaxPost extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamAjax param = mGson.fromJson(jsonString, HybridParamAjax.class);
        if (param == null) {
            param = new HybridParamAjax();
        }
        // A SETTLEDPOST tag from the page is kept; any other tag, including none, becomes POST.
        if (param.tagname != HybridParamNetAction.SETTLEDPOST) {
            param.tagname = HybridParamNetAction.POST;
        }
        param.callback = jsmethod;
        EventBus.getDefault().post(param);
    }
}
