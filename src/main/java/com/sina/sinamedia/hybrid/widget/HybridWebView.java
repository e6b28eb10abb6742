/*
 * WebView subclass that adds only the constructor layout inflation calls, taking a context and XML
 * attributes.
 */
package com.sina.sinamedia.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Hybrid页面的WebView
 */
public class HybridWebView extends WebView {

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
