/*
 * Decodes the JSON into a HybridParamAccount, attaches the script callback name and posts it on
 * the default EventBus for subscribers of that type.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamAccount;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号
 */
public class HybridActionAccount extends HybridAction {

    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        HybridParamAccount hybridParamAccount = mGson.fromJson(jsonString, HybridParamAccount.class);
        // jsonString must decode to an object; Gson returns null for empty input, and this
        // assignment dereferences the result.
        hybridParamAccount.callback = jsmethod;
        //发送消息
        EventBus.getDefault().post(hybridParamAccount);
    }
}
