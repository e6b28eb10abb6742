/*
 * Hosts a WebView under a SinaLoadingView and switches between the page and the error state based
 * on how each load ends. A private WebViewClient clears an error flag when a page starts and sets
 * it on a load error. When the page finishes, the client reveals the web view or shows the error.
 * Tapping the error view reloads. Callers load pages through loadUrl and run script through
 * sendJSEvent.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;

/**
 * 嵌套内容的H5页面，无标题栏（H5页面自身定制）
 */
public class SinaNoTitleBarBrowser extends LinearLayout implements SinaLoadingView.OnReloadListener
{
    @BindView(R.id.web_view_group)
    RelativeLayout mWebViewGroup;

    @BindView(R.id.web_view_loading)
    SinaLoadingView mLoadingView;

    private Context mContext;

    /**
     * 加入 mWebViewGroup 的 WebView
     */
    private SinaWebView mWebView;

    /**
     * 页面是否加载失败
     */
    private boolean mHasError = false;

    public SinaNoTitleBarBrowser(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public SinaNoTitleBarBrowser(Context context)
    {
        this(context, null);
    }

    public SinaNoTitleBarBrowser(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initView(Context context)
    {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.vw_nested_browser, this);
        // Binding runs against this view, whose children come from the layout just inflated.
        ButterKnife.bind(this);

        // The WebView is created in code rather than in the layout, and gets its client before any
        // URL loads.
        mWebView = new SinaWebView(context);
        mWebView.setWebViewClient(new SinaWebViewClient());
        mWebViewGroup.addView(mWebView);

        mLoadingView.setOnReloadListener(this);
    }

    public void loadUrl(String url)
    {
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(url))
        {
            mWebView.loadUrl(url);
        }
    }

    public void sendJSEvent(String jsFunction)
    {
        // The string goes to loadUrl unchanged, so it must already be a loadable URL such as a
        // javascript: expression.
        mWebView.loadUrl(jsFunction);
    }

    public void showLoading()
    {
        mLoadingView.showLoading();
    }

    public void showError()
    {
        mLoadingView.showError();
    }

    public void showFinish()
    {
        mLoadingView.showFinish();
    }

    @Override
    public void onReloadClick(SinaLoadingView v)
    {
        // The spinner is shown and the flag cleared before reloading, so the new load's finish
        // decides the state again.
        showLoading();
        mHasError = false;
        mWebView.reload();
    }

    private class SinaWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            mHasError = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every navigation loads in this same WebView, and returning true skips the default
            // handling.
            if (view != null)
            {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Only this callback reveals or hides the web view group, so a page that errored stays
            // hidden behind the error view until a reload succeeds.
            if (!mHasError)
            {
                showFinish();
                mWebViewGroup.setVisibility(VISIBLE);
            }
            else
            {
                showError();
                mWebViewGroup.setVisibility(GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Stays set until the next load starts, so a later finish of this load still shows the
            // error.
            mHasError = true;
        }
    }
}
