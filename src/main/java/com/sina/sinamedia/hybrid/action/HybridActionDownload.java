/*
 * Turns a download call into a HybridParamDownload that carries the script callback name and posts
 * it on the default EventBus.
 */
package com.sina.sinamedia.hybrid.action;

import android.webkit.WebView;

import com.sina.sinamedia.hybrid.param.HybridParamDownload;

import org.greenrobot.eventbus.EventBus;

public class HybridActionDownload extends HybridAction {
    @Override
    public void onAction(WebView webView, String jsonString, String jsmethod) {
        // jsonString must decode to an object, because the next step writes the callback onto the
        // result.
        HybridParamDownload hybridParamDownload = mGson.fromJson(jsonString, HybridParamDownload.class);
        //把方法放在实体类里面
        hybridParamDownload.callback = jsmethod;
        //发送以hybridParamDownload为参数的Event
        EventBus.getDefault().post(hybridParamDownload);
    }
}
