/*
 * Shows the qualification-application page in the inherited mBrowser: it starts the loading
 * indicator, then loads one of two fixed addresses, chosen by the DebugConfig debug flag.
 */
package com.sina.sinamedia.ui.reader.sign;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.ui.base.fragment.BrowserFragment;

/**
 * 阅读Tab 申请资质 页面 Fragment.
 */
public class ReaderSignFragment extends BrowserFragment {

	private static final String SIGN_URL = "http://portal.example/app/guide?vt=4";
	private static final String TEST_SIGN_URL = "http://portal.example/app/guide?vt=4";

	public static ReaderSignFragment newInstance() {

		return new ReaderSignFragment();
	}

	@Override
	protected int getLayout() {

		return R.layout.fragment_reader_sign;
	}

	@Override
	protected void initViewAndPresenter() {

		mBrowser.showLoading();
		// When DebugConfig reports debug mode, TEST_SIGN_URL is loaded; otherwise SIGN_URL is
		// loaded.
		if (DebugConfig.getInstance().isDebug()) {
			mBrowser.loadUrl(TEST_SIGN_URL);
		} else {
			mBrowser.loadUrl(SIGN_URL);
		}
	}

}
