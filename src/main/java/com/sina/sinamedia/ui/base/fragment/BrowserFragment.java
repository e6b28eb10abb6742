/*
 * Base fragment whose fragment_nested_browser layout holds a SinaNoTitleBarBrowser, which is bound
 * to mBrowser for subclasses to drive.
 */
package com.sina.sinamedia.ui.base.fragment;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaNoTitleBarBrowser;

public abstract class BrowserFragment extends BaseFragment
{
    @BindView(R.id.browser_sina)
    protected SinaNoTitleBarBrowser mBrowser;

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_nested_browser;
    }
}
