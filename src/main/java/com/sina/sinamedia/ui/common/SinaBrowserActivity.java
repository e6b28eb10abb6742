/*
 * Hosts a web page in a WebView created in code, with a title bar, progress bar and loading view
 * around it. The URL, and optionally a fixed title, come from the intent. The page is loaded only
 * after the shared cookie helper reports back, whether it succeeds or fails. Two inner clients
 * share state with the activity. The WebViewClient records errors and switches between the page
 * and the error view when loading ends. The WebChromeClient drives the progress bar and, when no
 * title was passed, the title text.
 */
package com.sina.sinamedia.ui.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.bean.NetCookie;
import com.sina.sinamedia.sns.cookie.SinaCookieHelper;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.view.SoftKeyboardUtils;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;
import com.sina.sinamedia.widget.SinaSharePopupWindow;
import com.sina.sinamedia.widget.SinaWebView;

/**
 * H5 页面容器，只要传入 url 即可
 */
public class SinaBrowserActivity extends BaseActivity implements SinaCommonTitleBar.OnCommonTitleBarClickListener, SinaLoadingView.OnReloadListener,
        SinaCookieHelper.SinaCookieListener {
    @BindView(R.id.title_bar)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.web_view_group)
    FrameLayout mWebGroup;
    @BindView(R.id.loading_view)
    SinaLoadingView mLoadingView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    
    private SinaCookieHelper mCookieHelper;
    private SinaWebView mWebView;
    private String mUrl;
    private String mTitle;
    /**
     * Set by onReceivedError and read in onPageFinished; only a reload clears it back to false.
     */
    private boolean mHasError = false;
    /**
     * True when the intent carried a non-empty title, which then stays fixed instead of following
     * the page title.
     */
    private boolean mHasTitle = false;
    
    public static final String INTENT_URL = "intent_url;" ;
    public static final String INTENT_TITLE = "intent_title" ;
    public static final String TAG = "SinaBrowserActivity";
    
    /**
     * 启动入口
     *
     * @param context 启动时的 context
     * @param url     要加载的 url
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, SinaBrowserActivity.class);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }
    
    /**
     * 重载方法，可以固定标题内容，不受 Web 标题影响
     *
     * @param context 启动时的 context
     * @param title   标题
     * @param url     要加载的 url
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, SinaBrowserActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }
    
    @Override
    protected int getLayout() {
        return R.layout.activity_sina_browser;
    }
    
    @Override
    protected void initViewAndPresenter() {
        mUrl = getIntent().getStringExtra(INTENT_URL);
        String title = getIntent().getStringExtra(INTENT_TITLE);
        // An empty title string counts as no title, so the page's own title will be shown.
        if (TextUtils.isEmpty(title)) {
            mHasTitle = false;
        } else {
            mHasTitle = true;
            mTitle = title;
        }
        
        mTitleBar.setListener(this);
        mTitleBar.setTitleText(mTitle);
        mWebView = new SinaWebView(this);
        mWebView.setWebViewClient(new SinaWebViewClient());
        mWebView.setWebChromeClient(new SinaWebChromeClient());
        mWebGroup.addView(mWebView);
        mLoadingView.setOnReloadListener(this);
        // The loading view stays in its loading state until a page finishes; if the URL is empty,
        // nothing loads and it stays that way.
        mLoadingView.showLoading();
        
        mCookieHelper = SinaCookieHelper.getInstance();
        mCookieHelper.setSinaCookieListener(this);
        mCookieHelper.initCookie();// Cookie 初始化回调后再加载页面
    }
    
    @Override
    protected void onDestroy() {
        mWebView.stopLoading();
        mWebGroup.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
        mCookieHelper.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // The system back key behaves like the title bar's back button, stepping back through web
        // history before closing.
        onLeftClick();
    }
    
    @Override
    public void onLeftClick() {
        SoftKeyboardUtils.hideKeyboard(this, mWebGroup.getWindowToken());
        // 由于 WebView 内部可能会有新的页面（点击连接跳转到另一个页面），所以这里判断是否可以 WebView 回退，可以先回退
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            // Once the user has stepped back within the WebView, the close button is shown so the
            // whole page can be left in one tap.
            mTitleBar.setCloseBtnVisible(true);
        } else {
            onCloseClick();
        }
    }
    
    @Override
    public void onRightClick() {
        SinaSharePopupWindow popupWindow = new SinaSharePopupWindow(this);
        popupWindow.setTitle(mTitle);
        // The share link is the URL from the intent, not the page shown after in-page navigation;
        // the title is also used as the intro.
        popupWindow.setLink(mUrl);
        popupWindow.setIntro(mTitle);
        popupWindow.show(getWindow().getDecorView());
    }
    
    @Override
    public void onCloseClick() {
        SoftKeyboardUtils.hideKeyboard(this, mWebGroup.getWindowToken());
        finish();
    }
    
    @Override
    public void onReloadClick(SinaLoadingView view) {
        // Reload resets the error flag before reloading, so onPageFinished shows the page unless a
        // new error arrives.
        mLoadingView.showLoading();
        mHasError = false;
        mWebView.reload();
    }
    
    @Override
    public void onSuccess(NetCookie sinaCookies) {
        // The cookies are applied before loading so the first request carries them; on error the
        // page loads without them.
        mCookieHelper.setCookies(sinaCookies);
        loadUrl(mUrl);
    }
    
    @Override
    public void onError() {
        loadUrl(mUrl);
    }
    
    private void loadUrl(String url) {
        // A null or empty URL is skipped silently.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }
    
    /**
     * 主要用于出错提示
     */
    private class SinaWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The flag set by onReceivedError decides whether the page group or the error view is
            // shown when loading ends.
            if (SinaBrowserActivity.this.mHasError) {
                SinaBrowserActivity.this.mWebGroup.setVisibility(View.GONE);
                SinaBrowserActivity.this.mLoadingView.showError();
            } else {
                SinaBrowserActivity.this.mWebGroup.setVisibility(View.VISIBLE);
                SinaBrowserActivity.this.mLoadingView.showFinish();
            }
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            SinaBrowserActivity.this.mHasError = true;
        }
        
    }
    
    /**
     * 主要用于进度条展示和标题更新
     */
    private class SinaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is reset to 0, so a finished load leaves it empty; for example, 40
            // shows 40 and 100 shows 0.
            if (newProgress == 100) {
                SinaBrowserActivity.this.mProgressBar.setProgress(0);
            } else {
                SinaBrowserActivity.this.mProgressBar.setProgress(newProgress);
            }
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // mTitle is updated as well, so the share popup uses the page title when none was
            // passed in.
            if (!SinaBrowserActivity.this.mHasTitle) {
                SinaBrowserActivity.this.mTitle = title; // 未传入标题时才使用 HTML 标题
                SinaBrowserActivity.this.mTitleBar.setTitleText(title);
            }
        }
        
    }
    
}
