/*
 * Shows a web page inside the base browser fragment once login cookies are available. Setup shows
 * the loading state, registers this fragment as the cookie helper's listener and asks the helper
 * to initialise cookies. The helper then calls back either onSuccess or onError. onSuccess
 * installs the cookies and loads the debug or the release page, chosen by the debug flag. onError
 * shows the browser's error state and a not-logged-in toast.
 */
package com.sina.sinamedia.ui.author.assistant;

import android.support.v4.app.Fragment;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.bean.NetCookie;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.sns.cookie.SinaCookieHelper;
import com.sina.sinamedia.ui.base.fragment.BrowserFragment;
import com.sina.sinamedia.utils.view.ToastHelper;

public class AuthorAssistantFragment extends BrowserFragment implements SinaCookieHelper.SinaCookieListener {
    private static final String ASSISTANT_URL = "https://mp.example/hotlist?vt=4";
    private static final String TEST_ASSISTANT_URL = "https://mptest.example/hotlist?vt=4";
    private static final String GO_LAST_PAGE_EVENT = "javascript:go_last_page()";

    private SinaCookieHelper mCookieHelper;

    public static AuthorAssistantFragment newInstance() {
        return new AuthorAssistantFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_author_assistant;
    }

    @Override
    protected void initViewAndPresenter() {
        mBrowser.showLoading();
        mCookieHelper = SinaCookieHelper.getInstance();
        mCookieHelper.setSinaCookieListener(this);
        mCookieHelper.initCookie();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initViewAndPresenter having run, since that is the only place mCookieHelper is
        // assigned.
        mCookieHelper.onDestroy();
    }

    @Override
    public void onSuccess(NetCookie sinaCookies) {
        mCookieHelper.setCookies(sinaCookies);
        if (DebugConfig.getInstance().isDebug()){
            mBrowser.loadUrl(TEST_ASSISTANT_URL);
        }else{
            mBrowser.loadUrl(ASSISTANT_URL);
        }
    }

    @Override
    public void onError() {
        mBrowser.showError();
        ToastHelper.showToast(R.string.not_login_account);
    }

    @Override
    public void onBackPressed() {
        // A back press is handed to the loaded page as a script event instead of leaving the
        // fragment here.
        mBrowser.sendJSEvent(GO_LAST_PAGE_EVENT);
    }
}
