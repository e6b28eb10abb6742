/*
 * A WebView that fills its parent with a white background and enables JavaScript, DOM storage,
 * file access and a wide viewport. It adds a suffix to the user agent and exposes a
 * SinaJavascriptBridge to page scripts as sinaMediaObj. destroy detaches the listener, clients and
 * child views before releasing the view.
 */
package com.sina.sinamedia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SinaWebView extends WebView{

    @SuppressLint("AddJavascriptInterface")
	public SinaWebView(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setBackgroundColor(getResources().getColor(android.R.color.white));
        this.requestFocusFromTouch();
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLightTouchEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends the app tag after the default agent, giving "<default agent>; sinaMedia".
        settings.setUserAgentString(String.format("%s; %s", settings.getUserAgentString(), "sinaMedia"));
        // Page JavaScript can reach the bridge's exposed methods through the global name
        // sinaMediaObj.
        addJavascriptInterface(new SinaJavascriptBridge(), "sinaMediaObj");
    }

    @Override
    public void destroy() {
        // Loading is stopped and the touch listener and clients are cleared before super.destroy,
        // so no client callbacks run against the view as it is torn down.
        stopLoading();
        setOnTouchListener(null);
        setWebChromeClient(null);
        setWebViewClient(null);
        removeAllViews();
        super.destroy();
    }
}
