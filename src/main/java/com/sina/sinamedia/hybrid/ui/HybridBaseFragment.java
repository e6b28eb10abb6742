package com.sina.sinamedia.hybrid.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.hybrid.action.HybridAction;
import com.sina.sinamedia.hybrid.core.HybridConfig;
import com.sina.sinamedia.hybrid.core.HybridJsInterface;
import com.sina.sinamedia.hybrid.widget.HybridWebView;
import com.sina.sinamedia.hybrid.widget.NavgationView;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class HybridBaseFragment extends BaseFragment implements SinaLoadingView.OnReloadListener {
    private static final int REQUEST_CODE = 0x0011;

    @BindView(R.id.hybrid_navgation)
    protected NavgationView mNavgationView;
    @BindView(R.id.hybrid_webview)
    protected HybridWebView mWebView;
    @BindView(R.id.hybrid_progressbar)
    protected ProgressBar mProgessbar;
    @BindView(R.id.hybrid_top_line)
    protected View mTopLine;
    @BindView(R.id.hybrid_bottom_line)
    protected View mBottomLine;
    @BindView(R.id.loading_view)
    protected SinaLoadingView mLoadingView;

    protected HyBridWebViewClient mWebViewClient;

    protected boolean mHasError = false;

    /**
     * Origin of the URL last passed to loadUrl. While it is null, no hybrid call is dispatched and
     * no replace request is served. It is volatile because shouldInterceptRequest reads it off the
     * UI thread.
     */
    private volatile String mTrustedOrigin;
    /**
     * Origin of the most recently started page, written in onPageStarted and read in
     * shouldInterceptRequest.
     */
    private volatile String mPageOrigin;

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri u = Uri.parse(url);
        // The modules load as "file:/path", which has no authority; the WebView reports them as
        // "file:///path", with an empty one. Both are the same origin.
        return u.getScheme() + "://" + (u.getAuthority() == null ? "" : u.getAuthority());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //初始化Fresco
        Fresco.initialize(mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.hybrid_webview_act;
    }

    @Override
    protected void initViewAndPresenter() {
        mLoadingView.setOnReloadListener(this);
        //显示加载

        mLoadingView.showLoading();
        initConfig();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initConfig() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends a marker to the default user agent and keeps the platform part intact.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " hybrid_1.0.0 ");

        mWebViewClient = new HyBridWebViewClient();
        mWebView.setWebViewClient(mWebViewClient);
        // Exposes a HybridJsInterface object to page scripts as the global HybridJSInterface.
        mWebView.addJavascriptInterface(new HybridJsInterface(), "HybridJSInterface");
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (DebugConfig.getInstance().isDebug()) {
            // setWebContentsDebuggingEnabled exists from API 19 (KITKAT). It applies process-wide
            // and is enabled here only when DebugConfig reports debug.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                HybridWebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    protected void loadUrl(String url) {
        // Null or empty URLs are ignored. The origin is recorded before loading so that this
        // load's callbacks already see it. Navigations inside the WebView do not pass through
        // here, so they leave the recorded origin unchanged.
        if (!TextUtils.isEmpty(url)) {
            mTrustedOrigin = originOf(url);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Answers with isRemoving(), which is true while the fragment is being removed from its
     * activity.
     */
    protected boolean isDestroyed() {
        return super.isRemoving();
    }

    /**
     * Clears the error flag before reloading, so onPageFinished shows the page unless
     * onReceivedError fires again.
     */
    @Override
    public void onReloadClick(SinaLoadingView v) {
        mLoadingView.showLoading();
        mHasError = false;
       mWebView.reload();
    }

    private class HyBridWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("hybrid".equals(scheme)) {
                String manuName = uri.getHost();
                String paramstr = uri.getQueryParameter("param");
                String callback = uri.getQueryParameter("callback");
                Class clazz = HybridConfig.TagnameMapping.mapping(manuName);
                if (clazz == null || mTrustedOrigin == null || !mTrustedOrigin.equals(originOf(view.getUrl()))) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    try {
                        hybridDispatcher(manuName, paramstr, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else {
                view.loadUrl(url);
            }
            return false;
        }

        /**
         * 调用native方法
         *
         * @param manunName manuname
         * @param paramstr  param
         * @param callback  callback
         * @throws IllegalAccessException illegalaccessexception
         * @throws InstantiationException instantiationexception
         */
        private void hybridDispatcher(String manunName, String paramstr, String callback) throws IllegalAccessException, java.lang.InstantiationException {

            // Looks the class up again by name and creates a new instance per call through its
            // no-argument constructor, so actions keep no state between calls. A class that is not
            // a HybridAction throws ClassCastException, which the caller prints.
            Class clazz = HybridConfig.TagnameMapping.mapping(manunName);
            HybridAction action = (HybridAction) clazz.newInstance();
            action.onAction(mWebView, paramstr, callback);

        }

        /**
         * Records the origin of the page being started for shouldInterceptRequest to compare
         * against.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mPageOrigin = originOf(url);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Chooses the content or error view from mHasError. Only onReloadClick clears the flag, so
         * after one failed load, later finished pages also show the error view until reload is
         * tapped.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            if (mHasError) {
                mWebView.setVisibility(View.GONE);
                mLoadingView.showError();
            } else {
                mWebView.setVisibility(View.VISIBLE);
                mLoadingView.showFinish();
            }
        }


        /**
         * Only marks the failure; the views change in onPageFinished.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mHasError = true;
        }

        /**
         * Runs off the UI thread, so it compares mTrustedOrigin with mPageOrigin instead of
         * calling view.getUrl(). A matching replace request is answered with the file at path,
         * labelled with mimeType and UTF-8. A missing file or empty mimeType falls through to the
         * base client. A missing path makes new File throw, which is caught and also falls
         * through.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            Uri uri = Uri.parse(url);
            if ("hybrid".equals(uri.getScheme()) && "replace".equals(uri.getHost())
                    && mTrustedOrigin != null && mTrustedOrigin.equals(mPageOrigin)) {
                try
                {
                    String path= uri.getQueryParameter("path");
                    String mimeType= uri.getQueryParameter("mimeType");
                    File file=new File(path) ;
                    if (file.exists()&&!TextUtils.isEmpty(mimeType)){

                        InputStream localCopy = new FileInputStream(file);
                        return new WebResourceResponse(mimeType, "UTF-8", localCopy);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }



    }
}
